package au.com.lanvobex.humm;

/**
 * Exposes whether a connection exists and the current mg0 network state.
 */
public interface Connectivity {
  public boolean isConnected();

  mg0 getNetworkState();
}
