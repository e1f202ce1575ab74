/*
 * Marker interface that extends IInterface with no members of its own.
 */
package au.com.lanvobex.humm;

import android.os.IInterface;

public interface RemoteServiceInterface extends IInterface {

}
