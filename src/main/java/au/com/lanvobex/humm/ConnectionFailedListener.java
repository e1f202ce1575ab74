package au.com.lanvobex.humm;

import com.google.android.gms.common.internal.BaseGmsClient;

/**
 * Told when a measurement service client fails to connect (onConnectionFailed).
 */
public interface ConnectionFailedListener extends BaseGmsClient.BaseOnConnectionFailedListener {
}
