/*
 * ConfigValue of type Long identified by a Firebase Performance flag name and a remote config key;
 * the static instance slot is for a shared copy.
 */
package au.com.lanvobex.humm;

public final class NetworkEventCountBackgroundConfig extends ConfigValue<Long> {

    public static NetworkEventCountBackgroundConfig instance;

    @Override
    public final String getFlagName() {
        return "com.google.firebase.perf.NetworkEventCountBackground";
    }

    @Override
    public final String getConfigKey() {
        return "fpr_rl_network_event_count_bg";
    }

}
