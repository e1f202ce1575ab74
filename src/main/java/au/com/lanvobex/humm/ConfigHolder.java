/*
 * Holds one Request in a final field and returns it unchanged from value().
 */
package au.com.lanvobex.humm;

public final class ConfigHolder {
    public final Request config;

    public ConfigHolder(Request configBox) {
        this.config = configBox;
    }

    /**
     * The held Request.
     */
    public Request value() {
        return config;
    }
}
