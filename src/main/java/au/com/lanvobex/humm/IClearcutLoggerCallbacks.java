package au.com.lanvobex.humm;

import android.os.IInterface;

/**
 * The binder interface through which the Clearcut logging service answers its callers
 * (descriptor com.google.android.gms.clearcut.internal.IClearcutLoggerCallbacks).
 */
public interface IClearcutLoggerCallbacks extends IInterface {
}
