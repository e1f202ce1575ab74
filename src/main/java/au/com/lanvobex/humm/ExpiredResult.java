package au.com.lanvobex.humm;

/**
 * The document has expired (NfcFlowHandler): code and message.
 */
public final class ExpiredResult extends FlowResult {
    public ExpiredResult(String code, String message) {
        super(code, message);
    }
}
