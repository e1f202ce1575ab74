/*
 * Declares measurement flag keys with their defaults and collects them, in declaration order, into
 * one read-only list that is exposed under three names.
 */
package au.com.lanvobex.humm;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The measurement settings the copied library code reads. Each key is registered in ALL when this
 * class loads (the suppliers read ALL to make sure it has); keys and KEYS are the same list.
 */
public final class ConfigKeys {
    /**
     * This field must stay above the keys. Static initialisers run top to bottom, so if it came
     * later it would still be null when register first ran, and that call would throw
     * NullPointerException.
     */
    private static final List<FlagKey<?>> registered = new ArrayList<>();

    public static final FlagKey<Boolean> GA_APP_ID_ENABLED = register("measurement.ga_app_id.enabled", Boolean.FALSE);
    public static final FlagKey<Boolean> CONSENT_ENABLED = register("measurement.consent.enabled", Boolean.TRUE);
    /**
     * 1800000 milliseconds is 30 minutes.
     */
    public static final FlagKey<Long> SESSION_TIMEOUT = register("measurement.session_timeout_millis", 1800000L);
    public static final FlagKey<Boolean> DELAYED_PAUSE_TASK = register("measurement.delayed_pause_task.enabled", Boolean.TRUE);
    public static final FlagKey<Boolean> SKIP_PAUSE_FLAG = register("measurement.skip_pause_flag.enabled", Boolean.FALSE);
    public static final FlagKey<Boolean> CANCEL_PENDING_PAUSE = register("measurement.cancel_pending_pause.enabled", Boolean.TRUE);
    public static final FlagKey<Boolean> RESET_FOREGROUND_FLAG = register("measurement.reset_foreground_flag.enabled", Boolean.TRUE);
    public static final FlagKey<Boolean> UNIQUE_TIMESTAMPS = register("measurement.event_history.unique_timestamps.enabled", Boolean.FALSE);
    /**
     * The null default is stored as given, so this key has no fallback value.
     */
    public static final FlagKey<String> RESULT_KEY = register("measurement.result_key", null);

    /**
     * This is a read-only view of registered, not a copy. It is built after all nine keys, so it
     * holds them in field order.
     */
    public static final List<FlagKey<?>> ALL = Collections.unmodifiableList(registered);
    public static final List<FlagKey<?>> keys = ALL;
    public static final List<FlagKey<?>> KEYS = ALL;

    private ConfigKeys() {
    }

    /**
     * Each key is appended as its field initialises, which makes the registration order the field
     * order.
     */
    private static <T> FlagKey<T> register(String name, T defaultValue) {
        FlagKey<T> key = new FlagKey<>(name, defaultValue);
        registered.add(key);
        return key;
    }
}
