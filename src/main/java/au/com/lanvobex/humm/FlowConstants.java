package au.com.lanvobex.humm;

/**
 * Log tag of the customer journey's NFC step.
 */
public final class FlowConstants {
    public static final String TAG = "NfcFlowHandler";

    private FlowConstants() {
    }
}
