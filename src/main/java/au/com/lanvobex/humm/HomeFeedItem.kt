package au.com.lanvobex.humm

/**
 * Home feed entries that carry no tile model of their own.
 */
object HomeFeedItem {
    /**
     * The BPay entry of the home feed; it is in the feed only while the profile has BPay enabled.
     */
    enum class BpayState {
        ENABLED
    }
}
