package au.com.lanvobex.humm;

/**
 * The step of ExtractorLooper that moves an extracted pack into place.
 */
public final class RefreshTokenRepository {
}
