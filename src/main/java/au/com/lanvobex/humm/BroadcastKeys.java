package au.com.lanvobex.humm;

/**
 * Extra keys of the customer journey's broadcasts ("com.wellenix.mjcs.requestFinished" and
 * "com.wellenix.mjcs.notify").
 */
public final class BroadcastKeys {
    public static final String MESSAGE_EXTRA = "com.wellenix.mjcs.MESSAGE";
    public static final String RESULT_EXTRA = "com.wellenix.mjcs.RESULT";

    private BroadcastKeys() {
    }
}
