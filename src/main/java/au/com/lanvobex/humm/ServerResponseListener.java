package au.com.lanvobex.humm;

import com.renvovo.idscan.bento.enterprice.ResponseUpload;

/**
 * Answer of one upload to the ID-scan server (EnterpriseConfig.upload / send / submitDocument).
 * Codes 9997 (server unreachable) and 9998 (timeout) come from the client itself.
 */
public interface ServerResponseListener {

    void onUploaded(ResponseUpload response);

    void onError(int errorCode, String errorMessage);
}
