package au.com.lanvobex.humm;

/**
 * The user cancelled the step (NfcFlowHandler): code and message.
 */
public final class CanceledResult extends FlowResult {
    public CanceledResult(String code, String message) {
        super(code, message);
    }
}
