/*
 * Holds one app's measurement identity and consent flags. The fields are public and set directly
 * by whoever loads or updates the record, and the getters only read them back. Only appId is given
 * at construction. The three collection flags start as true, and the other fields stay null, 0 or
 * false until something sets them.
 */
package au.com.lanvobex.humm;

import java.util.List;

/**
 * What the measurement store keeps about one app (by appId): its ids, version and collection
 * settings, as events from it are tagged with them.
 */
public final class AppInfo {
    public String appId;
    public String gmpAppId;
    public String gaAppId;
    public String appVersion;
    public long appVersionInt;
    public String appStore;
    public long gmpVersion;
    public long devCertHash;
    /**
     * Starts as true, so a record that hasn't been updated counts measurement as on.
     */
    public boolean measurementEnabled = true;
    public String firebaseInstanceId;
    public long androidId;
    public boolean ssaidCollectionEnabled = true;
    public boolean adIdReportingEnabled = true;
    public String adMobAppId;
    /**
     * A boxed Boolean, so null stands for no recorded choice, distinct from both true and false.
     */
    public Boolean allowAdPersonalization;
    public long dynamiteVersion;
    /**
     * Null until set, which is different from an empty list.
     */
    public List<String> safelistedEvents;

    public AppInfo(String appId) {
        this.appId = appId;
    }

    public String getAppId() { return appId; }
    public String getGmpAppId() { return gmpAppId; }
    public String getGaAppId() { return gaAppId; }
    public String getAppVersion() { return appVersion; }
    public long getAppVersionInt() { return appVersionInt; }
    public String getAppStore() { return appStore; }
    public long getGmpVersion() { return gmpVersion; }
    public long getDevCertHash() { return devCertHash; }
    public boolean isMeasurementEnabled() { return measurementEnabled; }
    public String getFirebaseInstanceId() { return firebaseInstanceId; }
    public long getAndroidId() { return androidId; }
    public boolean isSsaidCollectionEnabled() { return ssaidCollectionEnabled; }
    public boolean isAdIdReportingEnabled() { return adIdReportingEnabled; }
    public String getAdMobAppId() { return adMobAppId; }
    public Boolean getAllowAdPersonalization() { return allowAdPersonalization; }
    public long getDynamiteVersion() { return dynamiteVersion; }
    public List<String> getSafelistedEvents() { return safelistedEvents; }
}
