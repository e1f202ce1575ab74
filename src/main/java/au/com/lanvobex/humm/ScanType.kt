package au.com.lanvobex.humm

/**
 * The identity checks this app can run, announced to the buyer API in the App-Support header
 * (NetworkHost.getScanType).
 */
enum class ScanType(val value: String) {
    IDSCAN_AND_BSO("IDSCAN_AND_BSO")
}
