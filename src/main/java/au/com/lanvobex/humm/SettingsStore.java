package au.com.lanvobex.humm;

/**
 * The measurement host's stored settings, as CoreComponent hands them out.
 */
public final class SettingsStore {
}
