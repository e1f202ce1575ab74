/*
 * Logs one event for one app through the dispatcher's measurement object. It first makes sure
 * measurement is initialized, then loads the stored app record. The event is dropped when there is
 * no record or version, or when the version check reports a mismatch. Otherwise the stored fields
 * are copied into an AccountRecord, which goes with the event to processEvent.
 */
package au.com.lanvobex.humm;

import android.text.TextUtils;

import java.util.List;

public final class EventDispatchTask implements Runnable {
    public final EventParams event;
    public final String appId;
    public final EventDispatcher dispatcher;

    @Override
    public final void run() {
        this.dispatcher.measurement.ensureInitialized();
        Measurement measurement = this.dispatcher.measurement;
        EventParams event = this.event;
        String appId = this.appId;
        AppInfo appInfo = measurement.getDataStore().getAppInfo(appId);
        // A record whose version is null or empty counts as missing, so the event is dropped after
        // a verbose log.
        if (appInfo == null || TextUtils.isEmpty(appInfo.getAppVersion())) {
            measurement.services.getLogger().verbose.log("No app data available; dropping event", appId);
            return;
        }
        Boolean versionMatches = measurement.checkAppVersion(appInfo);
        // A null result means the package could not be found; the event still goes on to be
        // processed, and the warning is skipped for events named "_ui".
        if (versionMatches == null) {
            if (!"_ui".equals(event.name)) {
                measurement.services.getLogger().warning.log("Could not find package. appId", LogSanitizer.sanitize(appId));
            }
        } else if (!versionMatches.booleanValue()) {
            // Only an explicit false drops the event; the app id is sanitized before logging.
            measurement.services.getLogger().error.log("App version does not match; dropping event. appId", LogSanitizer.sanitize(appId));
            return;
        }
        String gmpAppId = appInfo.getGmpAppId();
        String appVersion = appInfo.getAppVersion();
        long appVersionInt = appInfo.getAppVersionInt();
        String appStore = appInfo.getAppStore();
        long gmpVersion = appInfo.getGmpVersion();
        long devCertHash = appInfo.getDevCertHash();
        boolean measurementEnabled = appInfo.isMeasurementEnabled();
        String firebaseInstanceId = appInfo.getFirebaseInstanceId();
        long androidId = appInfo.getAndroidId();
        boolean ssaidCollectionEnabled = appInfo.isSsaidCollectionEnabled();
        boolean adIdReportingEnabled = appInfo.isAdIdReportingEnabled();
        String adMobAppId = appInfo.getAdMobAppId();
        Boolean allowAdPersonalization = appInfo.getAllowAdPersonalization();
        long dynamiteVersion = appInfo.getDynamiteVersion();
        List<String> safelistedEvents = appInfo.getSafelistedEvents();
        // The GA app id is passed only when experiments are enabled and config enables it for this
        // app; otherwise null is passed.
        String gaAppId = Experiments.isEnabled() && measurement.services.config.isEnabledForApp(appInfo.getAppId(), ConfigKeys.GA_APP_ID_ENABLED) ? appInfo.getGaAppId() : null;
        // The consent string stays empty unless features are enabled and consent is enabled in
        // config; the literal null, false, 0L and 0 arguments are passed whatever the stored
        // record holds.
        measurement.processEvent(event, new AccountRecord(appId, gmpAppId, appVersion, appVersionInt, appStore, gmpVersion, devCertHash, null, measurementEnabled, false, firebaseInstanceId, androidId, 0L, 0, ssaidCollectionEnabled, adIdReportingEnabled, false, adMobAppId, allowAdPersonalization, dynamiteVersion, safelistedEvents, gaAppId, (!Features.isEnabled() || !measurement.services.config.isEnabled(ConfigKeys.CONSENT_ENABLED)) ? "" : measurement.getConsent(appId).toConsentString()));
    }

    public EventDispatchTask(EventDispatcher eventDispatcher, EventParams event, String appId) {
        this.dispatcher = eventDispatcher;
        this.event = event;
        this.appId = appId;
    }
}
