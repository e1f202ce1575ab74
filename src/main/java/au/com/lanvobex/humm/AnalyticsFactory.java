/*
 * Provides the app's analytics by going from an injected context to its application and asking
 * that for its analytics.
 */
package au.com.lanvobex.humm;

import android.content.Context;

import javax.inject.Provider;

/**
 * The app's analytics, the one FlexiApp holds.
 */
public final class AnalyticsFactory implements Provider {
    public final Provider<Context> contextProvider;

    public AnalyticsFactory(Provider<Context> contextProvider) {
        this.contextProvider = contextProvider;
    }

    @Override
    public final Object get() {
        // The cast needs the application to be a FlexiApp; each get returns what FlexiApp holds,
        // not a new object.
        return ((FlexiApp) contextProvider.get().getApplicationContext()).getAnalytics();
    }
}
