package au.com.lanvobex.humm;

import android.content.Context;

/**
 * The asset-pack settings that depend on the app, made from its context (ContextProviderFactory
 * builds one per request).
 */
public final class ApiConfigHolder {
    public final Context context;

    public ApiConfigHolder(Context context) {
        this.context = context;
    }
}
