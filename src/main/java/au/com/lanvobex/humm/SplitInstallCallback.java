package au.com.lanvobex.humm;

import android.os.IInterface;

/**
 * The binder through which the split install service answers a call; an implementation is a
 * Binder, passed to the service as such.
 */
public interface SplitInstallCallback extends IInterface {
}
