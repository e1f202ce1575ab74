package au.com.lanvobex.humm;

import android.os.IInterface;

/**
 * The binder callback a RemoteResultCallback call hands to the service, through which the answer
 * comes back.
 */
public interface ServiceCallback extends IInterface {
}
