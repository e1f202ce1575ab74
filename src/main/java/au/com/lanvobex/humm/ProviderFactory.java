/*
 * Provider that builds a SubscriptionRepository from the SessionStore supplied by the wrapped
 * provider.
 */
package au.com.lanvobex.humm;

import javax.inject.Provider;

public final class ProviderFactory implements Provider {
    public final Provider<SessionStore> provider;

    public ProviderFactory(Provider<SessionStore> provider) {
        this.provider = provider;
    }

    @Override
    public final Object get() {
        // Each call asks the wrapped provider again and returns a new repository.
        return new SubscriptionRepository(this.provider.get());
    }
}
