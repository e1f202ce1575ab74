/*
 * Periodically samples device, network, telephony, security and app state into one TrackedValues
 * map, and forwards changed entries to the MobileSdkService. handleMessage drives each pass and
 * reschedules itself every messageDelayMs. msg.what decides whether SELinux and network data are
 * added, and a one-minute time gate limits the heavy device and telephony collectors. Each add*
 * method writes into the TrackedValues it is given; the outer catch in handleMessage covers any
 * method that does not catch its own failures. The SafetyNet verify-apps check completes
 * asynchronously through VerifyAppsCallback, which writes into params while holding the same lock
 * as handleMessage.
 */
package au.com.lanvobex.humm;

import android.Manifest;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Debug;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.provider.Telephony;
import android.telephony.TelephonyManager;
import android.util.Base64;

import androidx.annotation.NonNull;

import com.google.android.gms.safetynet.SafetyNet;
import com.google.android.gms.safetynet.SafetyNetApi;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.lormero.sdk.MobileSdkService;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Handler that gathers device parameters into params on each message and then reschedules itself.
 * Only keys changed since the last delivery are passed to sdk.mergeTrx, after which the change set is
 * cleared.
 */
public class ParamSetChecker extends Handler {

    private static final String TAG = "ParamSetChecker";

    /**
     * Used as the Context for system services, settings and package lookups, and as the receiver
     * of the merged parameter sets.
     */
    public MobileSdkService sdk = null;
    /**
     * Shared by handleMessage and onVerifyAppsResult; both methods are synchronized on this
     * object, so their writes never interleave.
     */
    public TrackedValues params = new TrackedValues();
    /**
     * Cached reflective handle, looked up on first use and reused on later passes.
     */
    public Method debugMethod = null;
    /**
     * Limits the debugger-check failure log to one entry for the lifetime of this instance.
     */
    public boolean debugWarned = false;
    /**
     * Delay before the next self-scheduled pass: 10 * 1000 = 10,000 ms, so passes normally run
     * every ten seconds.
     */
    public long messageDelayMs = 10 * 1000;
    /**
     * Call state is sampled only while sdk.getElapsedTime() is below this 1000 ms threshold.
     */
    public long pollIntervalMs = 1000;
    /**
     * Last observed in-call state; it is kept only so that transitions are logged, not every
     * sample.
     */
    public boolean callActive = false;
    /**
     * Starting at Long.MIN_VALUE makes the first pass always pass the time gate, so the heavy
     * collectors run at once.
     */
    public long nextPhoneParamsTime = Long.MIN_VALUE;
    /**
     * Cleared only on the two unavailable branches. A request that is sent leaves it set, so the
     * check is requested again on each gated pass.
     */
    public boolean verifyAppsPending = true;

    public ParamSetChecker(MobileSdkService sdk) {
        this.sdk = sdk;
    }

    /**
     * Encrypts the string's default-charset bytes with SdkUtils.encrypt and Base64-encodes the
     * result without line breaks. A null input, or any exception, yields an empty string instead.
     */
    public final String encodeBase64(String s) {
        String dataString = "";
        try {
            if (s != null) {
                dataString = Base64.encodeToString(SdkUtils.encrypt(s.getBytes()), Base64.NO_WRAP);
            }
        } catch (Exception exc) {
            exc.printStackTrace();
        }
        return dataString;
    }

    /**
     * Missing SafetyNet classes record "noclasses", and an unavailable Google API records
     * "unavailable"; both stop further attempts. Otherwise an asynchronous request is sent.
     */
    public final void checkVerifyApps() {
        if (verifyAppsPending) {
            if (SdkConfig.hasSafetyNetClasses()) {
                if (SdkConfig.isGoogleApiAvailable(sdk)) {
                    GibLogger.verbose(TAG, "SafetyNet: check if verify apps enabled");
                    // The answer is not available here; the listener passes the finished task to
                    // onVerifyAppsResult.
                    SafetyNet.getClient(sdk).isVerifyAppsEnabled().addOnCompleteListener(new VerifyAppsCallback(this));
                } else {
                    params.putValue("VerifyAppsEnabled", "unavailable");
                    GibLogger.info(TAG, "SafetyNet: Google API is not available, verify apps disabled");
                    verifyAppsPending = false;
                }
            } else {
                params.putValue("VerifyAppsEnabled", "noclasses");
                GibLogger.info(TAG, "SafetyNet: client library in not linked to the app, verify apps disabled");
                verifyAppsPending = false;
            }
        }
    }

    /**
     * A failed task, or a null response, leaves any earlier VerifyAppsEnabled value in params
     * unchanged.
     */
    public final synchronized void onVerifyAppsResult(@NonNull Task<SafetyNetApi.VerifyAppsUserResponse> task) {
        if (task.isSuccessful()) {
            SafetyNetApi.VerifyAppsUserResponse response = task.getResult();
            boolean verifyApps = false;
            if (response != null) {
                verifyApps = response.isVerifyAppsEnabled();
                params.putValue("VerifyAppsEnabled", verifyApps ? "true" : "false");
            }
            GibLogger.verbose(TAG, "SafetyNet: verify apps is " + (verifyApps ? "enabled" : "disabled"));
        } else {
            GibLogger.verbose(TAG, "SafetyNet: verify apps is unavailable");
        }
    }

    /**
     * Maps the lowercased first output line of getenforce to a state. For example, "Enforcing"
     * gives "enforcing", an unrecognised line gives "unknown", and null or empty output gives
     * "unknown".
     */
    public void addSelinuxState(TrackedValues newParams) {
        String state = "disabled";
        String[] result = SdkUtils.runCommand("getenforce");
        if (result == null || result.length < 1) {
            state = "unknown";
        } else {
            String s = result[0];
            if (s == null) {
                state = "unknown";
            } else {
                s = s.toLowerCase();
                if (s.contains("enforcing")) {
                    state = "enforcing";
                } else if (s.contains("permissive")) {
                    state = "permissive";
                } else if (!s.contains("disabled")) {
                    state = "unknown";
                }
            }
        }
        newParams.putValue("SELinuxState", state);
    }

    /**
     * Vendor and name are stored only when a default accelerometer exists. The ACCEL_MEASURE and
     * ACCEL_NUM figures are stored whenever the sensor service exists, even with no sensor.
     */
    public final void addAccelerometerParams(TrackedValues newParams) {
        try {
            SensorManager sensorMgr =
                    (SensorManager) sdk.getSystemService(Context.SENSOR_SERVICE);
            if (sensorMgr != null) {
                Sensor sensor = sensorMgr.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
                if (sensor != null) {
                    newParams.putValue("AccelerometerVendor", sensor.getVendor());
                    newParams.putValue("AccelerometerName", sensor.getName());
                }
                // Reading both statics under the SdkConfig class lock keeps them a consistent pair
                // against writers that lock the same class.
                synchronized (SdkConfig.class) {
                    newParams.putValue("ACCEL_MEASURE",
                                       Float.toString(SdkConfig.accelMeasure));
                    newParams.putValue("ACCEL_NUM",
                                       Integer.toString(SdkConfig.accelCount));
                }
            }
        } catch (Exception exc) {
            GibLogger.errorWithThrowable(TAG, "get accelerometer params failed", exc);
        }
    }

    /**
     * Null values are skipped, so an earlier Serial or AndroidID stays in params rather than being
     * overwritten with null.
     */
    public final void addDeviceProfile(TrackedValues newParams) {
        try {
            String serial = Build.SERIAL;
            if (serial != null) {
                newParams.putValue("Serial", serial);
            }
            String id = Settings.Secure.getString(sdk.getContentResolver(),
                                                        Settings.Secure.ANDROID_ID);
            if (id != null) {
                newParams.putValue("AndroidID", id);
            }
        } catch (Exception exc) {
            GibLogger.errorWithThrowable(TAG, "get android profile failed", exc);
        }
    }

    /**
     * Stores "N/A" when no package name is configured. A failed lookup only logs and leaves any
     * previous AppVersion in place.
     */
    public final void addAppVersion(TrackedValues newParams) {
        try {
            if (SdkConfig.getAppPackageName() != null) {
                PackageManager manager = sdk.getPackageManager();
                PackageInfo pInfo = manager.getPackageInfo(SdkConfig.getAppPackageName(), 0);
                newParams.putValue("AppVersion", pInfo.versionName);
            } else {
                newParams.putValue("AppVersion", "N/A");
            }
        } catch (PackageManager.NameNotFoundException exc) {
            GibLogger.errorWithThrowable(TAG, "get app version failed", exc);
        }
    }

    /**
     * Writes CallActive on every sample but logs only when the value differs from callActive; for
     * example, false then true logs "Call started".
     */
    public final void addCallState(TrackedValues newParams) {
        AudioManager audioManager =
                (AudioManager) sdk.getSystemService(Context.AUDIO_SERVICE);
        if (audioManager != null) {
            boolean state = (audioManager.getMode() == AudioManager.MODE_IN_CALL);
            newParams.putValue("CallActive", state ? "true" : "false");
            if (callActive != state) {
                GibLogger.info(TAG, "Call " + (state ? "started" : "finished"));
                callActive = state;
            }
        }
    }

    /**
     * msg.what selects extra work: 2 adds SELinux and network data, 1 adds network data only, and
     * the self-scheduled 0 adds neither.
     */
    @Override
    public synchronized void handleMessage(Message msg) {
        // Drops any queued tick, so a message that arrives early does not leave a second timer
        // running; the pass ends by queueing a fresh one.
        removeMessages(0);
        try {
            if (msg.what == 2) {
                addSelinuxState(params);
            }
            if (msg.what == 1 || msg.what == 2) {
                addNetworkParams(params);
            }
            // The heavy collectors run at most once a minute; after them the gate moves to now +
            // 60 * 1000 = 60,000 ms.
            if (System.currentTimeMillis() >= nextPhoneParamsTime) {
                addDeviceProfile(params);
                addTelephonyParams(params);
                try {
                    String defaultSmsPackage = Telephony.Sms.getDefaultSmsPackage(sdk);
                    if (defaultSmsPackage != null) {
                        params.putValue("DefaultSMSApp", defaultSmsPackage);
                    }
                } catch (Exception exc) {
                    GibLogger.errorWithThrowable(TAG, "get default sms app failed", exc);
                }
                addPhoneParams(params);
                addAccelerometerParams(params);
                addAppVersion(params);
                addSdkVersion(params);
                checkVerifyApps();
                nextPhoneParamsTime = System.currentTimeMillis() + 60 * 1000;
            }
            // Debugger state is sampled on every pass, outside the time gate.
            addDebuggerState(params);
            if (sdk.getElapsedTime() < pollIntervalMs) {
                addCallState(params);
            }
            // Nothing is merged when no key changed, so an unchanged pass costs only the
            // collection work.
            if (params.dirtyKeys != null && !params.dirtyKeys.isEmpty()) {
                // Trimming below works on the copy's dirtyKeys; params.clearChanges() afterwards
                // resets the live change set.
                TrackedValues clone = new TrackedValues(params);
                StringBuilder stringBuilder = new StringBuilder();
                TrackedValues mklParams = null;
                TrackedValues hashParams = null;

                stringBuilder.append("Updated parameters:");
                if (clone.dirtyKeys != null) {
                    Iterator<String> iter = clone.dirtyKeys.iterator();
                    while (iter.hasNext()) {
                        String key = iter.next();
                        String value = clone.getValue(key);

                        stringBuilder.append('\n');
                        stringBuilder.append(key);
                        stringBuilder.append(": ");
                        stringBuilder.append(value);
                        // flag 2: encoded copy, flag 4: hashed copy, without flag 1 the key leaves the plain set
                        int acc_type = SdkConfig.getFlag(key);
                        // A flag of -1 means the key is not configured, so it is dropped with no
                        // side copies. For example, flag 6 (4|2) adds an encrypted copy and a hash
                        // and, lacking bit 1, drops the key from the plain set; flag 7 does the
                        // same but keeps it.
                        if (acc_type != -1) {
                            if ((acc_type & 2) != 0) {
                                // Side maps are created lazily, so mergeTrx receives null for any
                                // category no changed key used.
                                if (mklParams == null) {
                                    mklParams = new TrackedValues();
                                }
                                mklParams.putValue(key,
                                                   (value != null) ? Base64.encodeToString(SdkUtils.encrypt(value.getBytes()), Base64.NO_WRAP) : null);
                            }
                            if ((acc_type & 4) != 0) {
                                if (hashParams == null) {
                                    hashParams = new TrackedValues();
                                }
                                // A null value is stored as a null hash entry; a non-null value
                                // whose hash comes back null is skipped entirely.
                                if (value != null) {
                                    String hashedValue = SdkConfig.hash(value.getBytes());
                                    if (hashedValue != null) {
                                        hashParams.putValue(key, hashedValue);
                                    }
                                } else {
                                    hashParams.putValue(key, null);
                                }
                            }
                            if ((acc_type & 1) == 0) {
                                iter.remove();
                            }
                        } else {
                            iter.remove();
                        }
                    }
                    // The log lists every changed key with its raw value, including keys just
                    // removed from the plain set.
                    GibLogger.info(TAG, stringBuilder.toString());
                }
                // clone's change set now holds only keys with bit 1 set; the two side maps travel
                // alongside it.
                sdk.mergeTrx(clone, mklParams, hashParams);
                // If anything above throws, the catch skips this reset and the same changes are
                // sent again on the next pass.
                params.clearChanges();
            }
        } catch (Exception exc) {
            GibLogger.errorWithThrowable(TAG, exc.toString(), exc);
        }
        // Placed outside the try, so the loop keeps running after an exception.
        sendEmptyMessageDelayed(0, messageDelayMs);
    }

    /**
     * Looks up a no-argument static method on android.os.Debug, named by the StringTable entry,
     * then invokes it with no receiver on every pass and records its boolean result. A failed
     * lookup leaves debugMethod null, so the lookup is retried next pass; only the first failure
     * is logged.
     */
    public final void addDebuggerState(TrackedValues newParams) {
        try {
            if (debugMethod == null) {
                // the method name is resolved at runtime
                String methodName = StringTable.get(0, null);
                debugMethod = Debug.class.getDeclaredMethod(methodName);
            }
            boolean res = false;
            if (debugMethod != null) {
                res = (boolean)debugMethod.invoke(null);
            }
            newParams.putValue("DebuggerConnected", (res ? "true" : "false"));
        } catch (Exception exc) {
            if (!debugWarned) {
                GibLogger.errorWithThrowable(TAG, "detection of development mode enabled is failed", exc);
                debugWarned = true;
            }
        }
    }

    /**
     * With no connected network, both Wi-Fi keys are removed from the values and from the change
     * set, so stale entries neither linger nor count as changes.
     */
    public final void addNetworkParams(TrackedValues newParams) {
        try {
            ConnectivityManager connMgr =
                    (ConnectivityManager) sdk.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connMgr == null) {
                return;
            }
            NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
            if (networkInfo == null || !networkInfo.isConnected()) {
                newParams.values.remove("WIFISSID");
                if (newParams.dirtyKeys != null) {
                    newParams.dirtyKeys.remove("WIFISSID");
                }
                newParams.values.remove("WIFIMACAddress");
                if (newParams.dirtyKeys != null) {
                    newParams.dirtyKeys.remove("WIFIMACAddress");
                }
                return;
            }
            // Only a Wi-Fi connection refreshes the Wi-Fi keys; other connected types leave
            // earlier values in place.
            if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                WifiManager wifiManager =
                        (WifiManager) sdk.getSystemService(Context.WIFI_SERVICE);
                if (wifiManager != null) {
                    // Needs at least one location permission plus ACCESS_WIFI_STATE; otherwise the
                    // keys keep their previous values.
                    if ((SdkUtils.hasPermission(sdk, Manifest.permission.ACCESS_COARSE_LOCATION)
                            || SdkUtils.hasPermission(sdk, Manifest.permission.ACCESS_FINE_LOCATION))
                            && SdkUtils.hasPermission(sdk, Manifest.permission.ACCESS_WIFI_STATE)) {
                        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
                        newParams.putValue("WIFIMACAddress", wifiInfo.getMacAddress());
                        newParams.putValue("WIFISSID", wifiInfo.getSSID());
                    }
                    // Scan results are only logged; nothing from them enters params.
                    List<ScanResult> wifiList = wifiManager.getScanResults();
                    if (wifiList != null && !wifiList.isEmpty()) {
                        for (ScanResult res: wifiList) {
                            GibLogger.info(TAG, "WIFI CAPABILITIES: {" + res.SSID + "} " + res.capabilities);
                        }
                    }
                }
            }
        } catch (Exception exc) {
            GibLogger.errorWithThrowable(TAG, "failed to get network params", exc);
        }
    }

    /**
     * Records Build constants and security-related settings. Each Settings read has its own catch
     * and defaults to 0, so a failed read reports "false" rather than leaving the key out.
     */
    public final void addPhoneParams(TrackedValues newParams) {
        try {
            newParams.putValue("PhoneBoard", Build.BOARD);
            newParams.putValue("PhoneBootloader", Build.BOOTLOADER);
            newParams.putValue("PhoneBrand", Build.BRAND);
            newParams.putValue("PhoneDevice", Build.DEVICE);
            newParams.putValue("PhoneDisplay", Build.DISPLAY);
            newParams.putValue("PhoneFingerprint", Build.FINGERPRINT);
            newParams.putValue("PhoneHardware", Build.HARDWARE);
            newParams.putValue("PhoneHost", Build.HOST);
            newParams.putValue("PhoneID", Build.ID);
            newParams.putValue("PhoneManufacturerModel", Build.MANUFACTURER + " " + Build.MODEL);
            newParams.putValue("PhoneProduct", Build.PRODUCT);
            newParams.putValue("PhoneRadio", Build.getRadioVersion());
            newParams.putValue("AndroidSDK", String.valueOf(android.os.Build.VERSION.SDK_INT));
            newParams.putValue("AndroidRelease", Build.VERSION.RELEASE);
            int nonMarketApps = 0;
            try {
                nonMarketApps = Settings.Secure.getInt(sdk.getContentResolver(),
                                                 Settings.Secure.INSTALL_NON_MARKET_APPS, 0);
            } catch (Exception exc) {
                GibLogger.errorWithThrowable(TAG, "detection of non market apps enabled is failed", exc);
            }
            newParams.putValue("NonMarketAppsEnabled", nonMarketApps != 0 ? "true" : "false");
            int developerMode = 0;
            try {
                developerMode = Settings.Secure.getInt(sdk.getContentResolver(),
                                                 Settings.Secure.DEVELOPMENT_SETTINGS_ENABLED, 0);
            } catch (Exception exc) {
                GibLogger.errorWithThrowable(TAG, "detection of development mode enabled is failed", exc);
            }
            newParams.putValue("DeveloperModeEnabled", developerMode != 0 ? "true" : "false");
            boolean isSecureDevice = false;
            KeyguardManager keyguardManager =
                    (KeyguardManager)sdk.getSystemService(Context.KEYGUARD_SERVICE);
            if (keyguardManager != null) {
                // API 23 and later use isDeviceSecure; older releases fall back to
                // isKeyguardSecure.
                if (android.os.Build.VERSION.SDK_INT >=
                                    Build.VERSION_CODES.M) {
                    isSecureDevice = keyguardManager.isDeviceSecure();
                }
                else {
                    isSecureDevice = keyguardManager.isKeyguardSecure();
                }
            }
            newParams.putValue("IsDeviceSecured", (isSecureDevice ? "true" : "false"));
            // Build.getSerial needs API 26 and READ_PHONE_STATE. A SecurityException is logged at
            // verbose level and leaves PhoneSerial unset.
            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                    && SdkUtils.hasPermission(sdk, Manifest.permission.READ_PHONE_STATE)) {
                try {
                    newParams.putValue("PhoneSerial", Build.getSerial());
                } catch (SecurityException ignore) {
                    GibLogger.verbose(TAG, "get serial number is not permitted");
                }
            }
        } catch (Exception exc) {
            GibLogger.errorWithThrowable(TAG, "get phone params failed", exc);
        }
    }

    /**
     * Stores a JSON object string with a fixed "as" value and the host app's versionName under
     * "p". The name stays null when no package name is configured or the lookup fails.
     */
    public final void addSdkVersion(TrackedValues newParams) {
        String pVersionName = null;
        try {
            if (SdkConfig.getAppPackageName() != null) {
                PackageManager manager = sdk.getPackageManager();
                PackageInfo pInfo = manager.getPackageInfo(SdkConfig.getAppPackageName(), 0);

                pVersionName = pInfo.versionName;
            }
        } catch (PackageManager.NameNotFoundException exc) {
            exc.printStackTrace();
        }
        Map<String, String> json = new HashMap<String, String>();

        json.put("as", "1.0.d0d5002503-1.0.d0d5002503");
        json.put("p", pVersionName);
        JSONObject object = new JSONObject(json);
        newParams.putValue("SDKVersion", object.toString());
    }

    /**
     * Without READ_PHONE_STATE nothing is written, not even PARAM_SIM_ARRAY. Otherwise plain SIM
     * and operator fields go into params, encrypted summaries of slot 1 and, on dual-SIM devices,
     * slot 2 fill sim1 and sim2, and both are written last as [{...},{...}].
     */
    public final void addTelephonyParams(TrackedValues newParams) {
        int buildVer = android.os.Build.VERSION.SDK_INT;
        if (!SdkUtils.hasPermission(sdk, Manifest.permission.READ_PHONE_STATE)) {
            return;
        }
        SimInfo sim1 = new SimInfo();
        SimInfo sim2 = new SimInfo();
        // A SecurityException from any getter ends the slot-1 block early, leaving sim1 partly
        // filled; the slot-2 block and PARAM_SIM_ARRAY still run.
        try {
            boolean callState;
            TelephonyManager telMgr =
                    (TelephonyManager) sdk.getSystemService(Context.TELEPHONY_SERVICE);
            newParams.putValue("IMEI", buildVer < Build.VERSION_CODES.O ?
                                       telMgr.getDeviceId() : telMgr.getImei());
            newParams.putValue("SubscriberID", telMgr.getSubscriberId());
            newParams.putValue("NetworkOperatorID", telMgr.getNetworkOperator());
            newParams.putValue("NetworkOperatorName", telMgr.getNetworkOperatorName());
            newParams.putValue("NetworkCounty", telMgr.getNetworkCountryIso());
            newParams.putValue("SIMSerialNumber", telMgr.getSimSerialNumber());
            newParams.putValue("SIMOperatorID", telMgr.getSimOperator());
            newParams.putValue("SIMOperatorName", telMgr.getSimOperatorName());
            newParams.putValue("SIMCountry", telMgr.getSimCountryIso());
            newParams.putValue("DeviceSoftVersion", telMgr.getDeviceSoftwareVersion());
            newParams.putValue("GroupIDLevel", telMgr.getGroupIdLevel1());
            // getMeid and isDataEnabled need API 26, so older devices omit MobileEquipID and
            // DataEnabled.
            if (buildVer >= Build.VERSION_CODES.O) {
                newParams.putValue("MobileEquipID", telMgr.getMeid());
                newParams.putValue("DataEnabled", telMgr.isDataEnabled() ? "true" : "false");
            }
            newParams.putValue("MMSUserAgentURL",
                    telMgr.getMmsUAProfUrl());
            newParams.putValue("MMSUserAgent", telMgr.getMmsUserAgent());
            callState = telMgr.isNetworkRoaming();
            newParams.putValue("InRoaming", callState ? "true" : "false");
            callState = telMgr.hasIccCard();
            newParams.putValue("HasICCCard", callState ? "true" : "false");
            newParams.putValue("SIMState", String.valueOf(telMgr.getSimState()));
            if (buildVer >= Build.VERSION_CODES.M) {
                newParams.putValue("SIMCount", String.valueOf(telMgr.getPhoneCount()));
            }
            newParams.putValue("PhoneType", String.valueOf(telMgr.getPhoneType()));
            // Slot-1 fields are encrypted and Base64-encoded, unlike the plain copies above; only
            // count is stored unencoded.
            try {
                sim1.serialNumber = encodeBase64(telMgr.getSimSerialNumber());
                sim1.country = encodeBase64(telMgr.getSimCountryIso());
                sim1.operatorId = encodeBase64(telMgr.getSimOperator());
                sim1.operatorName = encodeBase64(telMgr.getSimOperatorName());
                sim1.state = encodeBase64("1");
                if (buildVer >= Build.VERSION_CODES.M) {
                    sim1.count = String.valueOf(telMgr.getPhoneCount());
                }
                sim1.imei = encodeBase64(buildVer < Build.VERSION_CODES.O ?
                                              telMgr.getDeviceId() : telMgr.getImei());
                sim1.subscriberId = encodeBase64(telMgr.getSubscriberId());
            } catch (Exception exc) {
                GibLogger.errorWithThrowable(TAG, "get sim1 params failed", exc);
            }
        } catch (SecurityException sExc) {
            GibLogger.verbose(TAG, "get telephony params is not permitted");
        } catch (Exception ex) {
            GibLogger.errorWithThrowable(TAG, "get telephony params failed", ex);
        }
        try {
            // Slot-2 serial and country go straight into params, while its other fields only enter
            // sim2.
            DualSimInfo sim = DualSimInfo.read(sdk);
            if (sim != null && sim.isDualSim) {
                if (sim.sim2SerialNumber != null) {
                    newParams.putValue("SIM2SerialNumber", encodeBase64(sim.sim2SerialNumber));
                }
                if (sim.sim2Country != null) {
                    newParams.putValue("SIM2Country", encodeBase64(sim.sim2Country));
                }
                if (sim.sim2OperatorId != null) {
                    sim2.operatorId = encodeBase64(sim.sim2OperatorId);
                }
                if (sim.sim2OperatorName != null) {
                    sim2.operatorName = encodeBase64(sim.sim2OperatorName);
                }
                if (sim.sim2SubscriberId != null) {
                    sim2.subscriberId = encodeBase64(sim.sim2SubscriberId);
                }
                if (sim.sim2Imei != null) {
                    sim2.imei = encodeBase64(sim.sim2Imei);
                }
                sim2.state = encodeBase64("2");
                if (buildVer >= Build.VERSION_CODES.M) {
                    // The slot-2 count is the constant "2", not read from the device, and is set
                    // only on API 23 and later.
                    sim2.count = "2";
                }
            }
        } catch (SecurityException sExc) {
            GibLogger.verbose(TAG, "get sim2 params is not permitted");
        } catch (Exception exc) {
            GibLogger.errorWithThrowable(TAG, "get sim2 params failed", exc);
        }
        // Written on every pass that has the permission, even when both SimInfo objects are empty.
        newParams.putValue("PARAM_SIM_ARRAY",
                       "[{" + sim1.toString() + "}," + "{" + sim2.toString() + "}]");
    }

    /**
     * Static listener that holds its owner explicitly and hands the completed SafetyNet task to
     * onVerifyAppsResult.
     */
    public static class VerifyAppsCallback
            implements OnCompleteListener<SafetyNetApi.VerifyAppsUserResponse> {
        public ParamSetChecker owner;

        public VerifyAppsCallback(ParamSetChecker owner) {
            this.owner = owner;
        }

        @Override
        public void onComplete(
                @NonNull Task<SafetyNetApi.VerifyAppsUserResponse> task) {
            owner.onVerifyAppsResult(task);
        }
    }
}
