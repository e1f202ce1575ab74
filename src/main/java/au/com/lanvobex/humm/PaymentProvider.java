/*
 * Gives the payment repository that the application object holds, reached through the context the
 * injected provider returns.
 */
package au.com.lanvobex.humm;

import android.content.Context;

import javax.inject.Provider;

/**
 * The app's payment repository, the one FlexiApp holds.
 */
public final class PaymentProvider implements Provider {
    public final Provider<Context> contextProvider;

    public PaymentProvider(Provider<Context> contextProvider) {
        this.contextProvider = contextProvider;
    }

    @Override
    public final Object get() {
        // Throws ClassCastException if the application context is not a FlexiApp; the repository
        // is looked up again on each call.
        return ((FlexiApp) contextProvider.get().getApplicationContext()).getPaymentRepository();
    }
}
