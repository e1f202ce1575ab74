package au.com.lanvobex.humm;

/**
 * A failed step (NfcFlowHandler): code and message.
 */
public final class ErrorResult extends FlowResult {
    public ErrorResult(String code, String message) {
        super(code, message);
    }
}
