package au.com.lanvobex.humm;

/**
 * The source of pack chunks that ExtractorLooper extracts from.
 */
public final class AccountRepository {
}
