package au.com.lanvobex.humm;

import com.google.android.gms.common.internal.BaseGmsClient;

/**
 * Told when a measurement service client connects (onConnected) or its connection is suspended.
 */
public interface ConnectionCallbacks extends BaseGmsClient.BaseConnectionCallbacks {
}
