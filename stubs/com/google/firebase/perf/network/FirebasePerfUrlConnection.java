// Stand-in for Firebase Performance Monitoring's URL-connection instrumentation (firebase-perf). The served
// firebase-perf AAR needs Firebase Remote Config, which no registry here serves, and Performance Monitoring is a
// monitoring service the app can't reach from here. This keeps the one call the project makes: instrument hands
// the connection back unchanged, so requests go out exactly as the caller opened them, without timing traces.
package com.google.firebase.perf.network;

public class FirebasePerfUrlConnection {

    public static Object instrument(Object connection) {
        return connection;
    }
}
