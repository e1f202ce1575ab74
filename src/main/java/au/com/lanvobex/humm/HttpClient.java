package au.com.lanvobex.humm;

/**
 * The connection to the Play asset-delivery service that the asset-pack wiring hands to
 * AssetPackManager and the service's client (CookieStore2).
 */
public final class HttpClient {
}
