package au.com.lanvobex.humm;

import java.io.Serializable;

/**
 * Handed in by the host app with the customer journey's intent (extra "navigator"): its own
 * screens for journey steps and for the waits on the server. Either may be null, and the journey
 * then uses its own.
 */
public interface JourneyActionResolver extends Serializable {
    SessionCallback getSessionCallback();

    ActionFragment resolveFragment(RequiredAction.Action action);
}
