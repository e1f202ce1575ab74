package au.com.lanvobex.humm;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Base64;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.lormero.sdk.MobileSdk;
import com.lormero.sdk.SessionListener;

import java.net.MalformedURLException;
import java.net.URL;
import java.security.PublicKey;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * The SDK's settings and shared state, set through MobileSdk and read by the service, its web page
 * bridge and the sender. Fields are read and written under the SdkConfig class lock.
 */
public class SdkConfig {
    /** Page (JavaScript) URL, set by MobileSdk.setURL; the WebView's base and the page's host. */
    public static URL url = null;
    /** Collector URL the packets are posted to, set by MobileSdk.setTargetURL. */
    public static URL targetUrl = null;
    public static String logUrl = null;
    public static String customerId = null;
    public static String sessionId = null;
    public static String runId = null;
    public static String loginHash = null;
    public static String loginRsa = null;
    public static PublicKey pubKey = null;
    public static HashSet<String> pinningKeys = null;
    public static long keepAliveTimeout = 0L;
    public static int maxPackagesPerCert = 0;
    public static ArrayList<String> contentProviders = null;
    public static StringBuilder customEvents = null;
    public static String sharedIds = null;
    public static String userAgent = null;
    public static boolean debugEnabled = false;
    public static long lastTrxTime = 0L;
    public static SessionListener sessionListener = null;
    public static ActivityTracker activityTracker = null;
    public static OrigPackageInfo origPackage = null;
    public static float accelMeasure = 0.0F;
    public static int accelCount = 0;

    public static String appPackageName = null;
    public static String appVersion = null;
    public static String processName = null;

    /** Output format flags per parameter name (MobileSdk.FORMAT_*). */
    public static final Map<String, Integer> formats = new HashMap<>();
    /** Custom attributes and the login/session values stored alongside them. */
    public static final Map<String, String> attributes = new LinkedHashMap<>();

    public static synchronized void setFormat(String name, int format) {
        formats.put(name, format);
    }

    /**
     * A parameter with no format of its own goes out in clear text; FORMAT_DISABLED gives -1.
     */
    public static synchronized int getFlag(String name) {
        Integer format = formats.get(name);
        return format != null ? format : MobileSdk.FORMAT_CLEAR_TEXT;
    }

    public static synchronized void putValue(String name, String value) {
        attributes.put(name, value);
    }

    /**
     * The stored attributes as one JSON object, or null when there are none.
     */
    public static synchronized String getCustomAttr() {
        return attributes.isEmpty() ? null : new JSONObject(attributes).toString();
    }

    /**
     * The events MobileSdk.setCustomEvent collected, as a JSON array, or null when there are none.
     */
    public static synchronized String getCustomEvents() {
        return customEvents == null || customEvents.length() == 0 ? null : "[" + customEvents + "]";
    }

    /**
     * RSA-encrypts with the key set by MobileSdk.setPubKey and Base64-encodes the result.
     */
    public static String encrypt(byte[] data) {
        try {
            return Base64.encodeToString(SdkUtils.encrypt(data), Base64.NO_WRAP);
        } catch (RuntimeException e) {
            throw e;
        } catch (Exception e) {
            throw new IllegalStateException("encryption failed", e);
        }
    }

    /**
     * Hex SHA-256 of data, or null when hashing fails.
     */
    public static String hash(byte[] data) {
        try {
            return SdkUtils.toHex(SdkUtils.digest(data));
        } catch (Exception e) {
            GibLogger.errorWithThrowable("SdkConfig", "hash failed", e);
            return null;
        }
    }

    public static void setTargetUrl(String value) throws SdkException, MalformedURLException {
        if (value == null) {
            throw new SdkException("target URL is not specified");
        }
        URL parsed = new URL(value);
        synchronized (SdkConfig.class) {
            targetUrl = parsed;
        }
    }

    public static synchronized String getJsUrl() {
        return url != null ? url.toString() : null;
    }

    /**
     * Scheme, host and port of the page URL, e.g. "https://host:8443/".
     */
    public static synchronized String getHostUrl() {
        if (url == null) {
            return null;
        }
        return url.getProtocol() + "://" + url.getHost() + (url.getPort() != -1 ? ":" + url.getPort() : "") + "/";
    }

    public static synchronized String getPageHref() {
        return url != null ? url.toString() : "";
    }

    public static synchronized String getEndpointUrl() {
        return targetUrl != null ? targetUrl.toString() : null;
    }

    public static synchronized String getCustomerId() {
        return customerId;
    }

    public static String getCustomerHash() {
        String id = getCustomerId();
        return id != null ? hash(id.getBytes()) : null;
    }

    /**
     * Appended to the SDK's cookie names: the customer id with characters a cookie name can't hold
     * replaced by '_'.
     */
    public static synchronized String getCookieSuffix() {
        return "_" + (customerId != null ? customerId.replaceAll("[^A-Za-z0-9_-]", "_") : "");
    }

    public static synchronized String getPageToken() {
        return customerId;
    }

    /**
     * The current run's id; it goes out as the packet's silent-alive data and as the "__gsac_"
     * cookie.
     */
    public static synchronized String getSilentAliveData() {
        return runId;
    }

    public static synchronized String getAppPackageName() {
        return appPackageName;
    }

    public static synchronized String getProcessName() {
        return processName != null ? processName : appPackageName;
    }

    public static synchronized String getProductId() {
        return appPackageName;
    }

    public static synchronized String getProductVersion() {
        return appVersion;
    }

    /**
     * Records the app's package, process name and version; throws when the package is unknown.
     */
    public static void updateAppVersion(Context context) throws PackageManager.NameNotFoundException {
        String packageName = context.getPackageName();
        synchronized (SdkConfig.class) {
            appPackageName = packageName;
            processName = Application.getProcessName();
        }
        PackageInfo info = context.getPackageManager().getPackageInfo(packageName, 0);
        OrigPackageInfo orig = new OrigPackageInfo(info, context.getPackageManager());
        synchronized (SdkConfig.class) {
            appVersion = info.versionName;
            origPackage = orig;
        }
    }

    public static synchronized void record(float measure, int count) {
        accelMeasure = measure;
        accelCount = count;
    }

    public static boolean hasSafetyNetClasses() {
        try {
            Class.forName("com.google.android.gms.safetynet.SafetyNet");
            return true;
        } catch (Throwable t) {
            return false;
        }
    }

    public static boolean isGoogleApiAvailable(Context context) {
        try {
            return GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context) == ConnectionResult.SUCCESS;
        } catch (Throwable t) {
            return false;
        }
    }
}
