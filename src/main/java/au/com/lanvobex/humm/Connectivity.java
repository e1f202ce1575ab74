package au.com.lanvobex.humm;

import android.net.NetworkInfo;

/**
 * Exposes whether a connection exists and the current NetworkInfo.
 */
public interface Connectivity {
  public boolean isConnected();

  NetworkInfo getNetworkState();
}
