/*
 * Dependency injection provider that builds a new ExtractorLooper on every get() from eight
 * injected providers. Seven of them are resolved during each call. The DocumentStore provider is
 * wrapped by DoubleCheck.lazy instead, so its instance is created only when the looper first asks
 * for it and is then reused within that Lazy. Nothing is cached across calls, so two get() calls
 * give two separate loopers.
 */
package au.com.lanvobex.humm;

import javax.inject.Provider;

import dagger.internal.DoubleCheck;

/**
 * Declared with the raw Provider type, so get() returns Object.
 */
public final class ServiceFactory2 implements Provider {

    public final Provider<ApiConfig> apiConfigProvider;
    /**
     * The only dependency handed over lazily, not as an instance.
     */
    public final Provider<DocumentStore> documentStoreProvider;
    public final Provider<AccountRepository> accountRepositoryProvider;
    public final Provider<SubscriptionRepository> subscriptionRepositoryProvider;
    public final Provider<PaymentRepository> paymentRepositoryProvider;
    public final Provider<RefreshTokenRepository> refreshTokenRepositoryProvider;
    public final Provider<AccountSession> accountSessionProvider;
    public final Provider<SessionData> sessionDataProvider;

    /**
     * The providers are stored only here; none of them is called until get().
     */
    public ServiceFactory2(Provider<ApiConfig> apiConfigProvider, Provider<DocumentStore> documentStoreProvider, Provider<AccountRepository> accountRepositoryProvider, Provider<SubscriptionRepository> subscriptionRepositoryProvider, Provider<PaymentRepository> paymentRepositoryProvider, Provider<RefreshTokenRepository> refreshTokenRepositoryProvider, Provider<AccountSession> accountSessionProvider, Provider<SessionData> sessionDataProvider) {
        this.apiConfigProvider = apiConfigProvider;
        this.documentStoreProvider = documentStoreProvider;
        this.accountRepositoryProvider = accountRepositoryProvider;
        this.subscriptionRepositoryProvider = subscriptionRepositoryProvider;
        this.paymentRepositoryProvider = paymentRepositoryProvider;
        this.refreshTokenRepositoryProvider = refreshTokenRepositoryProvider;
        this.accountSessionProvider = accountSessionProvider;
        this.sessionDataProvider = sessionDataProvider;
    }

    @Override
    public final Object get() {
        // A new Lazy wraps the DocumentStore provider for each looper, so loopers do not share one
        // cached DocumentStore through it.
        return new ExtractorLooper(this.apiConfigProvider.get(), DoubleCheck.lazy(this.documentStoreProvider), this.accountRepositoryProvider.get(), this.subscriptionRepositoryProvider.get(), this.paymentRepositoryProvider.get(), this.refreshTokenRepositoryProvider.get(), this.accountSessionProvider.get(), this.sessionDataProvider.get());
    }
}
