// Stand-in for Firebase Remote Config's RemoteConfigComponent (not served here): get hands out the
// remote config for a namespace; this stand-in keeps one remote config, the same for every namespace.
package com.google.firebase.remoteconfig;

public final class RemoteConfigComponent {
    public static final String DEFAULT_NAMESPACE = "firebase";

    public FirebaseRemoteConfig get(String namespace) {
        return FirebaseRemoteConfig.getInstance();
    }
}
