package au.com.lanvobex.humm;

/**
 * The measurement host's network client, as CoreComponent hands it out.
 */
public final class NetworkClient {
}
