package au.com.lanvobex.humm;

import android.os.Handler;
import android.os.Message;

import com.lormero.sdk.MobileSdkService;

/**
 * Message 0, sent after the collector answered and its session cookies were set in the WebView:
 * copies those cookies to the java.net cookie store, so the next posts carry them.
 */
public class HelperHandler extends Handler {
    public final MobileSdkService service;

    public HelperHandler(MobileSdkService service) {
        super();
        this.service = service;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 0) {
            service.syncCookies();
        }
    }
}
