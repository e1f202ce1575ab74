/*
 * Snapshots an installed package's name, version and install times from a PackageInfo and looks up
 * its installer through the PackageManager. describe turns the snapshot into a JSON object. Both
 * the lookup and describe log a failure through GibLogger instead of throwing it.
 */
package au.com.lanvobex.humm;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import org.json.JSONObject;

/**
 * What the SDK reports about an installed package: the host app's own at first, and the packages
 * a PackageRegistry lists.
 */
public class OrigPackageInfo {
    public final String packageName;
    public final String versionName;
    public final long versionCode;
    public final long firstInstallTime;
    public final long lastUpdateTime;
    public final String installer;

    public OrigPackageInfo(PackageInfo info, PackageManager packageManager) {
        this.packageName = info.packageName;
        this.versionName = info.versionName;
        // getLongVersionCode gives the full long version code, including its major part, rather
        // than the int versionCode.
        this.versionCode = info.getLongVersionCode();
        this.firstInstallTime = info.firstInstallTime;
        this.lastUpdateTime = info.lastUpdateTime;
        String installedBy = null;
        try {
            // If the lookup throws, for example for a package that is no longer installed,
            // installer stays null.
            installedBy = packageManager.getInstallerPackageName(info.packageName);
        } catch (Exception e) {
            GibLogger.errorWithThrowable("OrigPackageInfo", "get installer failed", e);
        }
        this.installer = installedBy;
    }

    /**
     * The values as a JSON object, or null when building it fails.
     */
    public JSONObject describe() {
        try {
            // A null versionName or installer leaves its key out, because put with a null value
            // removes the key.
            return new JSONObject()
                    .put("name", packageName)
                    .put("versionName", versionName)
                    .put("versionCode", versionCode)
                    .put("firstInstallTime", firstInstallTime)
                    .put("lastUpdateTime", lastUpdateTime)
                    .put("installer", installer);
        } catch (Exception e) {
            GibLogger.errorWithThrowable("OrigPackageInfo", "describe failed", e);
            return null;
        }
    }
}
