/*
 * Binder interface type that extends IInterface without adding methods.
 */
package au.com.lanvobex.humm;

import android.os.IInterface;

public interface ScannerServiceInterface extends IInterface {}
