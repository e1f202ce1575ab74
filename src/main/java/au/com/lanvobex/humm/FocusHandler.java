package au.com.lanvobex.humm;

/**
 * What FocusListenerAdapter runs on each focus change of the view it is set on.
 */
public interface FocusHandler {
    void invoke();
}
