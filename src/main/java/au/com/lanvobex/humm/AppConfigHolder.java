package au.com.lanvobex.humm;

import java.util.HashMap;

/**
 * Settings of the document engine shared by the scanner screens (ScannerType switches
 * ENABLE_INPUT_IMAGE_QUALITY_ASSESSMENT in it).
 */
public final class AppConfigHolder {
    public static final AppConfigHolder instance = new AppConfigHolder();

    private final HashMap<String, String> config = new HashMap<>();

    private AppConfigHolder() {
    }

    public final HashMap<String, String> getConfig() {
        return config;
    }
}
