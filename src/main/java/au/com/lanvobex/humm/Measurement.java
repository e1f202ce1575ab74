package au.com.lanvobex.humm;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The measurement engine: it keeps, per app id, the app's record, its conditional user properties
 * and the events processed for it, and runs uploads. Its work runs on the core's worker; work
 * handed in before the components are initialized (ready) waits in pendingTasks.
 */
public class Measurement {
    public final AnalyticsCore core;
    public final MeasurementServices services;
    public final MeasurementStore store = new MeasurementStore();
    public final String clientId;

    public UploadComponent uploadComponent;
    public RetryComponent retryComponent;
    public StatusComponent statusComponent;
    public QueueComponent queueComponent;
    public UploadManager uploadManager;
    public DispatchComponent dispatchComponent;
    public int expectedCount;
    public int initializedCount;
    public volatile boolean ready;
    public List<Runnable> pendingTasks;

    public final Map<String, AccountRecord> records = new HashMap<>();
    public final Map<String, Map<String, ResultParcel>> conditionalProperties = new HashMap<>();
    public final List<ProcessedEvent> processedEvents = new ArrayList<>();
    public final Map<String, MeasurementConsent> consents = new HashMap<>();
    public int lastResponseCode;
    public int uploads;

    /** An event as processed for an app. */
    public static final class ProcessedEvent {
        public final EventParams event;
        public final AccountRecord app;

        public ProcessedEvent(EventParams event, AccountRecord app) {
            this.event = event;
            this.app = app;
        }
    }

    public Measurement(AnalyticsCore core, MeasurementServices services, String clientId) {
        this.core = core;
        this.services = services;
        this.clientId = clientId;
    }

    /** Creates and initializes the components on the main thread (InitializeComponentsTask). */
    public void initialize() {
        new Handler(Looper.getMainLooper()).post(new InitializeComponentsTask(this, new AppContextHolder(core.context)));
    }

    public void onInitialized() {
        processPending();
    }

    public UploadManager getUploadManager() {
        return uploadManager;
    }

    public MeasurementStore getDataStore() {
        return store;
    }

    /** Throws unless called on the worker thread. */
    public void begin() {
        if (Looper.myLooper() != core.worker.handler.getLooper()) {
            throw new IllegalStateException("Call expected from worker thread");
        }
    }

    /** Throws unless the components are initialized. */
    public void checkState() {
        if (!ready) {
            throw new IllegalStateException("Measurement is not initialized");
        }
    }

    public void ensureInitialized() {
        checkState();
    }

    public void ensureReady() {
        checkState();
    }

    /** Runs the tasks waiting in pendingTasks, in order, once ready. */
    public void processPending() {
        if (!ready || pendingTasks == null) {
            return;
        }
        List<Runnable> tasks = pendingTasks;
        pendingTasks = null;
        for (Runnable task : tasks) {
            task.run();
        }
    }

    /** One upload run: the work waiting is done and the run counted. */
    public void start() {
        uploads++;
        processPending();
    }

    /**
     * Whether the installed app's version is the stored one: by version name when no version code
     * is stored (Integer.MIN_VALUE), otherwise by version code; null when the package can't be read.
     */
    public Boolean checkAppVersion(AppInfo appInfo) {
        try {
            PackageInfo info = core.context.getPackageManager().getPackageInfo(appInfo.getAppId(), 0);
            if (appInfo.getAppVersionInt() != Integer.MIN_VALUE) {
                return appInfo.getAppVersionInt() == info.versionCode;
            }
            return info.versionName != null && info.versionName.equals(appInfo.getAppVersion());
        } catch (PackageManager.NameNotFoundException | RuntimeException e) {
            return null;
        }
    }

    public synchronized void processEvent(EventParams event, AccountRecord app) {
        records.put(app.id, app);
        processedEvents.add(new ProcessedEvent(event, app));
    }

    public synchronized MeasurementConsent getConsent(String appId) {
        MeasurementConsent consent = consents.get(appId);
        return consent != null ? consent : new MeasurementConsent(null, null);
    }

    public synchronized AccountRecord findRecord(String appId) {
        return records.get(appId);
    }

    /** Stores a conditional user property (by app id and property name) for the app. */
    public synchronized void handleValue(ResultParcel request, AccountRecord app) {
        Map<String, ResultParcel> properties = conditionalProperties.get(app.id);
        if (properties == null) {
            properties = new HashMap<>();
            conditionalProperties.put(app.id, properties);
        }
        properties.put(request.status.name, new ResultParcel(request));
    }

    /** A conditional user property without a value: it is removed for the app. */
    public synchronized void handleMissingValue(ResultParcel request, AccountRecord app) {
        Map<String, ResultParcel> properties = conditionalProperties.get(app.id);
        if (properties != null) {
            properties.remove(request.status.name);
        }
    }

    /** The answer to an upload: a 2xx code without an error counts as sent, anything else is logged as failed. */
    public void onNetworkResult(String url, int responseCode, Throwable throwable, byte[] responseBody, Map<String, List<String>> responseHeaders) {
        lastResponseCode = responseCode;
        if (throwable == null && responseCode >= 200 && responseCode < 300) {
            services.getLogger().verbose.log("Upload successful", url, responseCode);
        } else {
            services.getLogger().warning.log("Upload failed", url, throwable != null ? throwable : responseCode);
        }
    }
}
