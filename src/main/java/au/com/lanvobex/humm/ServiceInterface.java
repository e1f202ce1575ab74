/*
 * Binder interface with no members of its own.
 */
package au.com.lanvobex.humm;

import android.os.IInterface;

public interface ServiceInterface extends IInterface {
}
