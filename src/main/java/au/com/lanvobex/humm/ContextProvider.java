/*
 * Supplies one fixed Context for dependency injection. The context is either given directly or
 * taken from an AppModule's app field.
 */
package au.com.lanvobex.humm;

import android.content.Context;

import javax.inject.Provider;

/**
 * Provides the application context to the asset-pack wiring.
 */
public final class ContextProvider implements Provider<Context> {
    public final Context context;

    public ContextProvider(Context context) {
        this.context = context;
    }

    /**
     * The module's app is read once here, so later changes to it are not seen.
     */
    public ContextProvider(AppModule module) {
        this(module.app);
    }

    @Override
    public Context get() {
        return context;
    }
}
