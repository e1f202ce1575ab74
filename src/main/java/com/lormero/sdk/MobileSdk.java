/*
 * Public entry point of an Android SDK that gathers device and session data, with many values
 * stored in shared configuration held in SdkConfig static fields. init builds one shared instance,
 * which registers an activity tracker with the application. Most setters write to SdkConfig under
 * the SdkConfig class lock. run checks that a JavaScript URL and a customer id are configured,
 * then binds MobileSdkService. The bind callback performs the one-time start: logger, run id, web
 * view, worker thread and accessibility link. Setters that change collected data also notify the
 * service, but only once the run flag is set, so values set earlier are only stored.
 */
package com.lormero.sdk;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import au.com.lanvobex.humm.CookieCollector;
import au.com.lanvobex.humm.SdkConfig;
import au.com.lanvobex.humm.GibLogger;
import au.com.lanvobex.humm.ServiceWorker;
import au.com.lanvobex.humm.LogHandler;
import au.com.lanvobex.humm.SdkUtils;
import au.com.lanvobex.humm.SdkException;
import au.com.lanvobex.humm.AccessibilityEventHandler;
import au.com.lanvobex.humm.ActivityTracker;
import au.com.lanvobex.humm.DebugFlags;

import java.net.MalformedURLException;
import java.net.URL;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Map;
import java.util.UUID;

@Keep
public class MobileSdk {
    /**
     * Level constants; setLogLevel ignores its argument, so these are not applied by this class.
     */
    public final static int LEVEL_NO = 0;
    public final static int LEVEL_ERR = 1;
    public final static int LEVEL_WARN = 2;
    public final static int LEVEL_INFO = 3;
    public final static int LEVEL_VERBOSE = 4;

    /**
     * Bit flags that setAttribute tests one by one and may combine, e.g. FORMAT_CLEAR_TEXT |
     * FORMAT_HASHED = 3 stores both a plain and a hashed copy; FORMAT_DISABLED is -1.
     */
    public final static int FORMAT_DISABLED = -1;
    public final static int FORMAT_CLEAR_TEXT = 1;
    public final static int FORMAT_HASHED = 2;
    public final static int FORMAT_ENCRYPTED = 4;

    /**
     * Parameter names used as keys for SdkConfig.setFormat, as init does for the device
     * identifiers below.
     */
    public final static String PARAM_IMEI = "IMEI";
    public final static String PARAM_IMSI1 = "IMSI1";
    public final static String PARAM_IMSI2 = "IMSI2";
    public final static String PARAM_ANDROID_ID = "AndroidID";
    public final static String PARAM_OLD_ANDROID_ID = "OldAndroidID";
    public final static String PARAM_CALL_ACTIVE = "CallActive";
    public final static String PARAM_DATA_ENABLED = "DataEnabled";
    public final static String PARAM_SUBSCRIBER_ID = "SubscriberID";

    public final static String PARAM_PHONE_TYPE = "PhoneType";
    public final static String PARAM_PHONE_ID = "PhoneID";
    public final static String PARAM_ANDROID_SDK_INT = "AndroidSDK";
    public final static String PARAM_ANDROID_RELEASE = "AndroidRelease";
    public final static String PARAM_PHONE_BOARD = "PhoneBoard";
    public final static String PARAM_PHONE_BRAND = "PhoneBrand";
    public final static String PARAM_PHONE_DEVICE = "PhoneDevice";
    public final static String PARAM_PHONE_HOST = "PhoneHost";
    public final static String PARAM_PHONE_DISPLAY = "PhoneDisplay";
    public final static String PARAM_PHONE_FINGERPRINT = "PhoneFingerprint";
    public final static String PARAM_PHONE_HARDWARE = "PhoneHardware";
    public final static String PARAM_PHONE_BOOTLOADER = "PhoneBootloader";
    public final static String PARAM_PHONE_MANUFACTURER_MODEL = "PhoneManufacturerModel";
    public final static String PARAM_PHONE_PRODUCT = "PhoneProduct";
    public final static String PARAM_PHONE_RADIO = "PhoneRadio";
    public final static String PARAM_PHONE_SERIAL = "PhoneSerial";

    public final static String PARAM_HAS_ICC_CARD = "HasICCCard";
    public final static String PARAM_SIM1_STATE = "SIM1State";
    public final static String PARAM_SIM1_SERIAL_NUMBER = "SIM1SerialNumber";
    public final static String PARAM_SIM1_COUNTRY = "SIM1Country";
    public final static String PARAM_SIM1_OPERATOR_ID = "SIM1OperatorID";
    public final static String PARAM_SIM1_OPERATOR_NAME = "SIM1OperatorName";
    public final static String PARAM_SIM1_COUNT = "SIM1Count";
    
    public final static String PARAM_SIM2_STATE = "SIM2State";
    public final static String PARAM_SIM2_SERIAL_NUMBER = "SIM2SerialNumber";
    public final static String PARAM_SIM2_COUNTRY = "SIM2Country";
    public final static String PARAM_SIM2_OPERATOR_ID = "SIM2OperatorID";
    public final static String PARAM_SIM2_OPERATOR_NAME = "SIM2OperatorName";
    public final static String PARAM_SIM2_COUNT = "SIM2Count";

    public final static String PARAM_SIM_COUNT = "SIMCount";
    public final static String PARAM_SIM_STATE = "SIMState";
    public final static String PARAM_SIM_SERIAL_NUMBER = "SIMSerialNumber";
    public final static String PARAM_SIM_COUNTRY = "SIMCountry";
    public final static String PARAM_SIM_OPERATOR_ID = "SIMOperatorID";
    public final static String PARAM_SIM_OPERATOR_NAME = "SIMOperatorName";

    public final static String PARAM_WIFI_MAC_ADDRESS = "WIFIMACAddress";
    public final static String PARAM_WIFI_SSID = "WIFISSID";

    public final static String PARAM_DEVICE_SOFT_VERSION = "DeviceSoftVersion";
    public final static String PARAM_MMS_USER_AGENT = "MMSUserAgent";
    public final static String PARAM_MMS_USER_AGENT_URL = "MMSUserAgentURL";
    public final static String PARAM_MOBILE_EQUIP_ID = "MobileEquipID";
    public final static String PARAM_SERIAL = "Serial";
    public final static String PARAM_APP_VERSION = "AppVersion";

    public final static String PARAM_SIM2_IMEI = "PARAM_SIM2_IMEI";

    public final static String PARAM_IS_DEVICE_SECURED = "IsDeviceSecured";
    public final static String PARAM_IN_ROAMING = "InRoaming";
    public final static String PARAM_DEFAULT_SMS_APP = "DefaultSMSApp";
    public final static String PARAM_SHARED_IDS = "SharedIds";
    public final static String PARAM_GOOGLE_SERVICE_FRAMEWORK_ID = "GoogleServiceFrameworkID";
    public final static String PARAM_ACCELEROMETER_NAME = "AccelerometerName";
    public final static String PARAM_ACCELEROMETER_VENDOR = "AccelerometerVendor";

    public final static String PARAM_CUSTOM_EVENTS = "CustomEvents";
    public final static String PARAM_CUSTOM_ATTR = "CustomAttr";
    public final static String PARAM_SDK_VERSION = "SDKVersion";

    public final static String PARAM_NON_MARKET_APPS_ENABLED = "NonMarketAppsEnabled";
    public final static String PARAM_VERIFY_APPS_ENABLED = "VerifyAppsEnabled";
    public final static String PARAM_DEVELOPER_MODE_ENABLED = "DeveloperModeEnabled";
    public final static String PARAM_DEBUGGER_CONNECTED = "DebuggerConnected";

    public final static String PARAM_SELINUX_STATE = "SELinuxState";
    public final static String PARAM_APP_ON_TOP = "PARAM_APP_ON_TOP";
    public final static String PARAM_GROUP_ID_LEVEL = "GroupIDLevel";
    public final static String PARAM_SIM_ARRAY = "PARAM_SIM_ARRAY";

    public final static String PARAM_NETWORK_OPERATOR_NAME = "NetworkOperatorName";
    public final static String PARAM_NETWORK_OPERATOR_ID = "NetworkOperatorID";
    public final static String PARAM_NETWORK_COUNTRY = "NetworkCounty";


    /**
     * Captured once when the class is loaded, not when init or run is called.
     */
    public static final long APP_START_TIME = System.currentTimeMillis();

    private final static String TAG = "MobileSdk";

    private Context context;
    private boolean run = false;
    /**
     * Set by startService and used by setters to send notifications; it is only read after
     * checking run.
     */
    private MobileSdkService service = null;
    private Application app = null;
    private ActivityTracker activityHandler = null;

	/**
	 * Process-wide instance: init creates it once and returns it on every later call.
	 */
	private static MobileSdk sdk = null;

	private static GIBLogsHandler gibLogsHandler = null;

    /**
     * Bridges the bind started in run to startService and stopService; a binder that is not a
     * LocalBinder is ignored, so no start happens.
     */
    private ServiceConnection serviceConnection = new ServiceConnection() {
        public void onServiceConnected(ComponentName className, IBinder service) {
            if (service instanceof MobileSdkService.LocalBinder) {
                MobileSdkService.LocalBinder binder = (MobileSdkService.LocalBinder) service;
                startService(binder.getService());
            }
        }

        public void onServiceDisconnected(ComponentName className) {
            stopService();
        }
    };

    /**
     * The tracker is published to SdkConfig before the callbacks are registered, so startService
     * and AccessibilityDelegate can find it through SdkConfig.
     */
    private MobileSdk(Context context) {
        this.context = context;

        GibLogger.verbose(TAG, "Setting activity monitoring for application");

        // Throws ClassCastException if the application context is not an Application.
        this.app = (Application) context.getApplicationContext();
        this.activityHandler = new ActivityTracker();
        synchronized (SdkConfig.class) {
            SdkConfig.activityTracker = activityHandler;
        }
        this.app.registerActivityLifecycleCallbacks( activityHandler );
    }

    /**
     * Only the first call's context builds the instance; later contexts are ignored. The debug
     * flag and the default formats below are applied on every call, so an earlier setFormat on
     * these keys is reset by a later init.
     */
    public static MobileSdk init(Context context) {
        DebugFlags.DEBUG = SdkUtils.isDebuggable(context);

        if (sdk == null) {
            sdk = new MobileSdk(context);
        }

        // device identifiers are sent hashed by default
        SdkConfig.setFormat(PARAM_IMSI1, FORMAT_HASHED);
        SdkConfig.setFormat(PARAM_IMSI2, FORMAT_HASHED);
        SdkConfig.setFormat(PARAM_SUBSCRIBER_ID, FORMAT_HASHED);
        SdkConfig.setFormat(PARAM_IMEI, FORMAT_HASHED);
        SdkConfig.setFormat(PARAM_SIM1_SERIAL_NUMBER, FORMAT_HASHED);
        SdkConfig.setFormat(PARAM_MOBILE_EQUIP_ID, FORMAT_HASHED);
        SdkConfig.setFormat(PARAM_PHONE_SERIAL, FORMAT_HASHED);
        SdkConfig.setFormat(PARAM_WIFI_MAC_ADDRESS, FORMAT_HASHED);
        SdkConfig.setFormat(PARAM_WIFI_SSID, FORMAT_HASHED);
        SdkConfig.setFormat(PARAM_SERIAL, FORMAT_HASHED);
        // AndroidID gets both bits (2 | 1 = 3), matching setFormat, which always keeps the
        // clear-text bit for this key.
        SdkConfig.setFormat(PARAM_ANDROID_ID, (FORMAT_HASHED | FORMAT_CLEAR_TEXT));

        return sdk;
    }

    public Map<String, String> getCookies() {
        return CookieCollector.collectCookies();
    }

    /**
     * Runs once per start, guarded by run. Each resource below is created only if still null, so a
     * later start after a disconnect reuses what the service already holds.
     */
    private void startService(MobileSdkService service) {
        if (!run) {
            // logger set-up: stored level, log thread and handler
            synchronized (GibLogger.class) {
                // Logging set-up is skipped entirely when no app package name is configured; then
                // the level, log handler and user identifier keep their previous values.
                if (SdkConfig.getAppPackageName() != null) {
                    SharedPreferences preferences = service.getSharedPreferences(SdkConfig.getAppPackageName() + ".GIBSDK", Context.MODE_PRIVATE);
                    GibLogger.preferences = preferences;
                    if (preferences != null) {
                        String level = preferences.getString("level", null);
                        if (level != null) {
                            try {
                                // A stored name that is not a LogLevel constant falls back to
                                // ERROR instead of failing the start.
                                GibLogger.level = GibLogger.LogLevel.valueOf(level);
                            } catch (Exception e) {
                                GibLogger.level = GibLogger.LogLevel.ERROR;
                            }
                        } else {
                            GibLogger.setLevel(GibLogger.LogLevel.ERROR);
                        }
                    }

                    // The log thread is created once and reused; stopService clears this
                    // reference, so the next start creates a new thread.
                    if (GibLogger.handlerThread == null) {
                        GibLogger.handlerThread = new HandlerThread("GIBSDK Log Thread");
                        GibLogger.handlerThread.start();
                    }
                    Looper logLooper = GibLogger.handlerThread.getLooper();
                    // A new handler is built on each start, bound to the current level read above.
                    GibLogger.logHandler = new LogHandler(logLooper, service, GibLogger.level);

                    try {
                        GibLogger.userIdentifier = Settings.Secure.getString(service.getContentResolver(), Settings.Secure.ANDROID_ID);
                    } catch (Exception e) {
                        GibLogger.userIdentifier = "unknown";
                    }

                    GibLogger.logHandler.sendEmptyMessage(4);
                    GibLogger.debugEnabled = SdkUtils.isDebuggable(service);
                }
            }

            GibLogger.info(TAG, "Starting MobileSdk service...");
            this.service = service;

            try {
                // A fresh run id is produced on every start, so each bound session is
                // distinguishable.
                String runId = UUID.randomUUID().toString();
                synchronized (SdkConfig.class) {
                    SdkConfig.runId = runId;
                }

                if (service.mainHandler == null) {
                    Looper looper = Looper.getMainLooper();
                    service.mainHandler = new Handler(looper);
                }

                if (service.jsInterface == null) {
                    service.jsInterface = new WebViewInterface(service);
                }

                // Cookies are synced only when the web view is created here, not on later starts
                // that find one already present.
                if (service.webView == null) {
                    service.initWebView();
                    service.syncCookies();
                }

                // The worker thread receives the service through the ServiceWorker field before it
                // starts; it is named only in debuggable builds.
                if (service.thread == null) {
                    ServiceWorker sw = new ServiceWorker();
                    sw.service = service;
                    service.thread = new Thread(sw);
                    if (SdkUtils.isDebuggable(service)) {
                        service.thread.setName("GIBSDK Service Thread");
                    }
                    service.thread.start();
                }

                ActivityTracker activityTracker;
                // The tracker is read under the SdkConfig lock, then that lock is released before
                // the tracker and handler locks are taken one inside the other.
                synchronized (SdkConfig.class) {
                    activityTracker = SdkConfig.activityTracker;
                }
                if (activityTracker != null) {
                    synchronized (activityTracker) {
                        AccessibilityEventHandler accessibilityHandler = activityTracker.accessibilityHandler;
                        synchronized (accessibilityHandler) {
                            accessibilityHandler.service = service;
                        }
                    }
                }
            } catch (Exception e) {
                // Any failure in this set-up is only logged; run is still set to true below.
                GibLogger.errorWithThrowable(MobileSdkService.TAG, e.toString(), e);
            }

            synchronized (this) {
                run = true;
            }
        }
    }

    /**
     * Called when the bound service disconnects; it does nothing unless a start has completed.
     */
    private void stopService() {
        if (run) {
            synchronized (GibLogger.class) {
                GibLogger.handlerThread = null;
                // Assumes logHandler was created in startService; the thread reference is dropped
                // so the next start makes a new one.
                GibLogger.logHandler.sendEmptyMessage(2);
            }

            context.unbindService(serviceConnection);
            run = false;
        }
    }

    /**
     * Requires the JavaScript URL and customer id to be set first; otherwise SdkException is
     * thrown before anything is bound. The service start itself happens later, in the connection
     * callback.
     */
    public MobileSdk run() throws SdkException, MalformedURLException {
        String jsUrl = SdkConfig.getJsUrl();
        if (jsUrl == null) {
            throw new SdkException("JavaScript URL is not specified");
        }

        String customerId = SdkConfig.getCustomerId();
        if (customerId == null) {
            throw new SdkException("Customer id is not specified");
        }

        synchronized (this) {
            if (!run) {

				try {
					URL targetUrl;
					synchronized (SdkConfig.class) {
						targetUrl = SdkConfig.targetUrl;
					}
					// A default collector URL is used only when none was set through setTargetURL.
					if (targetUrl == null) {
                        SdkConfig.setTargetUrl("https://collector.sdk.example/api/fl");
                    }

					SdkConfig.updateAppVersion(context);
				}
				catch (PackageManager.NameNotFoundException e)
				{
					// A missing package entry only logs; binding still goes ahead.
					GibLogger.errorWithThrowable(TAG, "get app version failed", e);

				}

				Intent intent = new Intent(context, MobileSdkService.class);
                // BIND_AUTO_CREATE creates the service if needed; onServiceConnected then calls
                // startService.
                context.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
            }
        }
        return this;
    }

    /**
     * Lifecycle callbacks are removed once and the fields nulled, so a second stop skips this
     * step. The service is unbound and stopped only if it was started.
     */
    public MobileSdk stop() {
        synchronized (this) {
            if (app != null && activityHandler != null) {
                app.unregisterActivityLifecycleCallbacks( activityHandler );
                app = null;
                activityHandler = null;
            }

            if (run) {
                Intent intent = new Intent(context, MobileSdkService.class);
                context.unbindService(serviceConnection);
                context.stopService(intent);
            }

            run = false;
        }

        GibLogger.verbose(TAG, "Stopped");
        return this;
    }

    /**
     * If the app's package name contains either of two fixed markers, the passed list is replaced
     * by three ".gib" authorities: the app's own package, plus two fixed sibling packages chosen
     * by which package matched. ".debug" is added to the sibling names when the package contains
     * "debug". Otherwise the list is used as given.
     */
    public MobileSdk setContentProvider(ArrayList<String> appAuthorities){
        ArrayList<String> AppPackageName = appAuthorities;
        try {
            if (context.getApplicationContext() != null) {
                String packageName = context.getApplicationContext().getPackageName();
                if (packageName.contains("examplebank") || packageName.contains("samplebank")) {
                    String debug = "";
                    if (packageName.contains("debug")) {
                        debug = ".debug";
                    }
                    AppPackageName = new ArrayList<String>();
                    AppPackageName.add(packageName + ".gib");
                    if (packageName.contains("ru.examplebank.mainapp")) {
                        AppPackageName.add("ru.samplebank.Mainapp"+debug+".gib");
                        AppPackageName.add("ru.examplebank.kidsapp"+debug+".gib");
                    } else if (packageName.contains("ru.samplebank.Mainapp")) {
                        AppPackageName.add("ru.examplebank.mainapp"+debug+".gib");
                        AppPackageName.add("ru.examplebank.kidsapp"+debug+".gib");
                    } else {
                        AppPackageName.add("ru.examplebank.mainapp"+debug+".gib");
                        AppPackageName.add("ru.samplebank.Mainapp"+debug+".gib");
                    }
                }
            }

            // Builds a log line and turns the last comma into a period, e.g. ["a","b"] gives
            // "setContentProviders: a,b."; an empty list turns the trailing space into the period.
            // A null list throws here and is only logged.
            StringBuilder builder = new StringBuilder();
            builder.append("setContentProviders: " ) ;
            for (String it : AppPackageName) {
                builder.append(it).append(",");
            }
            builder.setCharAt(builder.length() - 1, '.') ;
            GibLogger.verbose(TAG, builder.toString());
        }
        catch (Exception e)
        {
            GibLogger.errorWithThrowable(TAG, "failed to process authorities", e);
        }

        synchronized (SdkConfig.class) {
            // Stored even when the logging above failed.
            SdkConfig.contentProviders = AppPackageName;
        }


        return this;
    }

    /**
     * The number is prefixed, e.g. 42 becomes "gib-a-42".
     */
    public MobileSdk setCustomerId(int customerId) {
        String strCustomerId = "gib-a-" + customerId;

        GibLogger.info(TAG, "setCustomerId (" + strCustomerId + ")");

        synchronized (SdkConfig.class) {
            SdkConfig.customerId = strCustomerId;
        }
        return this;
    }

    /**
     * Unlike run's check, null is accepted here and stored as is.
     */
    public MobileSdk setCustomerId(String customerId) {
        GibLogger.info(TAG, "setCustomerId (" + (customerId != null ? customerId : "null") + ")");

        synchronized (SdkConfig.class) {
            SdkConfig.customerId = customerId;
        }
        return this;

    }

	@Deprecated
	public MobileSdk setLogLevel(int logLevel) {
		if (SdkUtils.isDebuggable(context)) {
			GibLogger.error(TAG, "setLogLevel is depricated, please remove it from code");
		}

		return this;
	}

    @Deprecated
    public MobileSdk setGIBLogsHandler(@NonNull GIBLogsHandler logsHandler) {
        GibLogger.logsHandler = logsHandler;
        return this;
    }

    /**
     * Only the login's length is logged. A digest in hex and an encrypted form are stored both in
     * SdkConfig fields and as values; a hashing or encryption failure is logged and not thrown.
     */
    public MobileSdk setLogin(String value) throws SdkException {
        if (value == null) {
            throw new SdkException("login is not specified");
        }

        GibLogger.info(TAG, "setLogin (length " + value.length() + ")");

        synchronized (SdkConfig.class) {
            try {
                String loginHash = SdkUtils.toHex(SdkUtils.digest(value.getBytes()));
                SdkConfig.loginHash = loginHash;
                SdkConfig.putValue("login_hash", loginHash);
                String loginRsa = SdkConfig.encrypt(value.getBytes());
                SdkConfig.loginRsa = loginRsa;
                SdkConfig.putValue("login_rsa", loginRsa);
                GibLogger.verbose("SharedSettings", "setLogin");
            } catch (Exception e) {
                GibLogger.errorWithThrowable("SharedSettings", "Failed to set login", e);
            }
        }

        synchronized (this) {
            if (run) {
                service.sendNotification(16);
            }
        }

        return this;
    }


    /**
     * Each set bit in format stores one form of the value. A single-flag format uses the plain
     * name as key; combined flags add "__hash" or "__encrypt" to the name so the forms don't
     * overwrite each other. For example, format 3 stores the plain value under name and the hash
     * under name__hash.
     */
    public MobileSdk setAttribute(String name, String value, int format) {
        synchronized (SdkConfig.class) {
            if ((format & MobileSdk.FORMAT_CLEAR_TEXT) != 0) {
                SdkConfig.putValue(name, value);
            }

            if ((format & MobileSdk.FORMAT_HASHED) != 0) {
                try {
                    String key = (format == MobileSdk.FORMAT_HASHED) ? name : name + "__hash";
                    SdkConfig.putValue(key, SdkUtils.toHex(SdkUtils.digest(value.getBytes())));
                } catch (Exception e) {
                    GibLogger.errorWithThrowable("SharedSettings", "Failed to hash attribute value", e);
                }
            }

            if ((format & MobileSdk.FORMAT_ENCRYPTED) != 0) {
                String key = (format == MobileSdk.FORMAT_ENCRYPTED) ? name : name + "__encrypt";
                SdkConfig.putValue(key, SdkConfig.encrypt(value.getBytes()));
            }
        }

        synchronized (this) {
            if (run) {
                service.sendNotification(128);
            }
        }

        return this;
    }
    public MobileSdk setAttribute(String name, String value) {
        return MobileSdk.this.setAttribute(name, value, MobileSdk.FORMAT_CLEAR_TEXT);
    }

    /**
     * For AndroidID, disabling (-1) is turned into clear text only, and any other format gets the
     * clear-text bit added, e.g. FORMAT_HASHED (2) becomes 3.
     */
    public MobileSdk setFormat(String name, int format) {
        if ("AndroidID".equals(name)) {
            format = (format != -1) ? format | MobileSdk.FORMAT_CLEAR_TEXT : MobileSdk.FORMAT_CLEAR_TEXT;
        }
        SdkConfig.setFormat(name, format);
        return this;
    }

    public MobileSdk setKeepAliveTimeout(int timeout) {
        // Seconds are converted to milliseconds, e.g. 30 becomes 30000.
        long ms = timeout * 1000; //convert to ms

        synchronized (SdkConfig.class) {
            SdkConfig.keepAliveTimeout = ms;
        }

        return this;
    }

    /**
     * A parse failure propagates and leaves the previous key in place.
     */
    public MobileSdk setPubKey(String publicKey) throws NoSuchAlgorithmException, InvalidKeySpecException {
        synchronized (SdkConfig.class) {
            SdkConfig.pubKey = SdkUtils.parsePublicKey(publicKey);
            GibLogger.verbose("SharedSettings", "Public key to encrypt is set");
        }

        return this;
    }
    /**
     * Validation and storage are left to SdkConfig.setTargetUrl; run falls back to a default only
     * when this was never set.
     */
    public MobileSdk setTargetURL(String value) throws SdkException, MalformedURLException {
        GibLogger.info(TAG, "setTargetURL (" + (value!=null ? value : "null") +")");

        SdkConfig.setTargetUrl(value);

        return this;
    }

    public MobileSdk setURL(String value) throws SdkException, MalformedURLException {

        GibLogger.info(TAG, "setURL (" + (value!=null ? value : "null") +")");

        synchronized (SdkConfig.class) {
            if (value == null) {
                throw new SdkException("URL is not specified");
            }

            // A malformed value throws before assignment, so the previous URL is kept.
            SdkConfig.url = new URL(value);
        }

        return this;
    }

    /**
     * Keys are normalized by removing the PEM header, footer and newlines, so a PEM block and its
     * bare base64 body end up as the same entry. Duplicates collapse in the set.
     */
    public MobileSdk setPublicKeyForPinning(HashSet<String> pKeys) throws SdkException {
        GibLogger.info(TAG, "setPublicKeyForPinning (" + (pKeys!=null? pKeys.size(): 0)+ " keys)");

        synchronized (SdkConfig.class) {
            if (pKeys == null) {
                throw new SdkException("Pinning keys are not specified");
            }

            HashSet<String> validKeys = new HashSet<>();
            // The new set is published before it is filled; readers that take the SdkConfig lock
            // only see it once the loop has finished.
            SdkConfig.pinningKeys = validKeys;
            for (String key : pKeys) {
                validKeys.add(
                        key.replace("-----BEGIN PUBLIC KEY-----","")
                                .replace("-----END PUBLIC KEY-----","")
                                .replace("\n","")
                );
            }
        }

        return this;
    }

    public MobileSdk setSessionListener(SessionListener value) {
        synchronized (SdkConfig.class) {
            SdkConfig.sessionListener = value;
        }
        return this;
    }

    /**
     * A null id raises SdkException, which reaches the caller through sneakyThrow even though this
     * method declares no checked exception.
     */
    public MobileSdk setSessionId(String value) {
        try {
            if (value == null) {
                throw new SdkException("sessionId is unspecified");
            }

            GibLogger.info(TAG, "setSessionId(" + value + ")");

            synchronized (SdkConfig.class) {
                SdkConfig.sessionId = value;
                SdkConfig.putValue("csid", value);
            }

            synchronized (this) {
                if (run) {
                    service.sendNotification(32);
                }
            }

            return this;
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    // rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // T is erased, so the cast is unchecked and the original Throwable is rethrown; the
        // RuntimeException return type only lets callers write "throw sneakyThrow(t)".
        throw (T) thrown;
    }

    public MobileSdk setLogURL(String url) {
        GibLogger.info(TAG, "setLogURL(" + url + ")");
        synchronized (SdkConfig.class) {
            SdkConfig.logUrl = url;
        }
        return this;
    }

    /**
     * Events collect in one buffer as comma-separated JSON objects, e.g. two calls give
     * {"time":t1,"event":"a"},{"time":t2,"event":"b"}. No enclosing brackets are added, and the
     * event text is escaped with SdkUtils.escape.
     */
    public MobileSdk setCustomEvent(String event) {
        GibLogger.info(TAG, "setCustomEvent(" + event + ")");
        synchronized (SdkConfig.class) {
            if (SdkConfig.customEvents == null) {
                SdkConfig.customEvents = new StringBuilder();
            }
            if (SdkConfig.customEvents.length() != 0) {
                SdkConfig.customEvents.append(',');
            }
            SdkConfig.customEvents.append("{\"time\":").append(System.currentTimeMillis()).append(",\"event\":\"").append(SdkUtils.escape(event)).append("\"}");
        }

        synchronized (this) {
            if (run) {
                service.sendNotification(128);
            }
        }

        return this;
    }

    /**
     * Stored as given, with no range check.
     */
    public MobileSdk setMaxPackagesPerCert(int size) {
        synchronized (SdkConfig.class) {
            SdkConfig.maxPackagesPerCert = size;
        }
        return this;
    }

    public MobileSdk setUrlRetries(int urlRetries) {
        // the value is ignored
        synchronized (SdkConfig.class) {
        }
        return this;
    }

    @Keep
    public static class AccessibilityDelegate extends View.AccessibilityDelegate {
        @Override
        public boolean onRequestSendAccessibilityEvent (ViewGroup host, View child, AccessibilityEvent event)
        {
            // Holding the SdkConfig lock keeps the tracker from being swapped while the event is
            // handled.
            synchronized (SdkConfig.class) {
                ActivityTracker activityTracker = SdkConfig.activityTracker;
                if (activityTracker != null) {
                    AccessibilityEventHandler handler = activityTracker.accessibilityHandler;
                    if (handler != null) {
                        handler.handleEvent(host, child, event);
                    }
                }
            }
            return super.onRequestSendAccessibilityEvent(host, child, event);
        }
    }
}
