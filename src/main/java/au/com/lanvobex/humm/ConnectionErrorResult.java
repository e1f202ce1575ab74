package au.com.lanvobex.humm;

/**
 * The server could not be reached or refused the session (NfcFlowHandler): code and message.
 */
public final class ConnectionErrorResult extends FlowResult {
    public ConnectionErrorResult(String code, String message) {
        super(code, message);
    }
}
