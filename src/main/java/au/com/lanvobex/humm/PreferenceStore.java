package au.com.lanvobex.humm;

/**
 * The measurement host's stored preferences, as CoreComponent hands them out.
 */
public final class PreferenceStore {
}
