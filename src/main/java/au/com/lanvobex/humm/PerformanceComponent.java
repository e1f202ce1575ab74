package au.com.lanvobex.humm;

import com.google.firebase.FirebaseApp;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

/**
 * Firebase Performance for one Firebase app: the app and the remote config ("fireperf" namespace)
 * its settings are read from.
 */
public final class PerformanceComponent {
    public final FirebaseApp app;
    public final FirebaseRemoteConfig remoteConfig;

    public PerformanceComponent(FirebaseApp app, FirebaseRemoteConfig remoteConfig) {
        this.app = app;
        this.remoteConfig = remoteConfig;
    }
}
