/*
 * Supplies a new SessionStore on each get() call. The store is rooted in the injected Context's
 * files, and its version source asks PackageManager for this app package's versionCode.
 */
package au.com.lanvobex.humm;

import android.content.Context;
import android.content.pm.PackageManager;

import javax.inject.Provider;

/**
 * Builds the asset packs' file store in the app's files, for the app's current version code.
 */
public final class StorageProvider implements Provider {
    public final Provider<Context> contextProvider;
    public final Provider<ApiConfigHolder> configProvider;

    public StorageProvider(Provider<Context> contextProvider, Provider<ApiConfigHolder> configProvider) {
        this.contextProvider = contextProvider;
        this.configProvider = configProvider;
    }

    @Override
    public final Object get() {
        Context context = contextProvider.get();
        // The lambda runs at each currentVersion() call rather than once here, so it reports
        // whatever version is installed when it is asked.
        return new SessionStore(context, () -> {
            try {
                return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
            } catch (PackageManager.NameNotFoundException e) {
                // If PackageManager cannot find the app's own package, the version source answers
                // -1 instead of throwing.
                return -1;
            }
        });
    }
}
