package au.com.lanvobex.humm;

/**
 * An app's consent: ad storage and analytics storage, each granted (true), denied (false) or not
 * set (null). toConsentString writes it as "G1" then one character per setting: '1' granted,
 * '0' denied, '-' not set.
 */
public final class MeasurementConsent {
    public final Boolean adStorage;
    public final Boolean analyticsStorage;

    public MeasurementConsent(Boolean adStorage, Boolean analyticsStorage) {
        this.adStorage = adStorage;
        this.analyticsStorage = analyticsStorage;
    }

    private static char code(Boolean value) {
        return value == null ? '-' : value ? '1' : '0';
    }

    public String toConsentString() {
        return "G1" + code(adStorage) + code(analyticsStorage);
    }
}
