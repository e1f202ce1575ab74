package au.com.lanvobex.humm;

import com.google.android.gms.common.GoogleApiAvailabilityLight;

/**
 * The Play services availability check a client hands to its base class.
 */
public final class PlayServicesChecker {
    public static final GoogleApiAvailabilityLight CLIENT_VERSION = GoogleApiAvailabilityLight.getInstance();

    private PlayServicesChecker() {
    }
}
