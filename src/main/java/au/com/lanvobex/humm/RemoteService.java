/*
 * Marker interface for a remote binder interface, adding nothing to IInterface.
 */
package au.com.lanvobex.humm;

import android.os.IInterface;

public interface RemoteService extends IInterface {
}
