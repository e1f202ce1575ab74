package au.com.lanvobex.humm

/**
 * Settings the document scanner reads while it runs (such as
 * ENABLE_INPUT_IMAGE_QUALITY_ASSESSMENT), set from the scanner type before a scan.
 */
class AppConfigHolder private constructor() {
    val config: MutableMap<String, String> = java.util.concurrent.ConcurrentHashMap()

    companion object {
        @JvmField
        val instance = AppConfigHolder()
    }
}
