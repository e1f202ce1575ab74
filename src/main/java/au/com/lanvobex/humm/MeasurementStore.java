package au.com.lanvobex.humm;

import java.util.HashMap;
import java.util.Map;

/**
 * The measurement data store: app info by app id.
 */
public final class MeasurementStore {
    private final Map<String, AppInfo> apps = new HashMap<>();

    public synchronized AppInfo getAppInfo(String appId) {
        return apps.get(appId);
    }

    public synchronized void putAppInfo(AppInfo info) {
        apps.put(info.appId, info);
    }
}
