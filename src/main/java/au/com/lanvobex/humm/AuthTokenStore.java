package au.com.lanvobex.humm;

/**
 * The asset-pack wiring's store of the app's install token, handed to AssetPackManager.
 */
public final class AuthTokenStore {
}
