package au.com.lanvobex.humm;

import javax.inject.Provider;

import dagger.internal.DoubleCheck;

/**
 * Builds a new ExtractorLooper on every get(), and reads each provider again each time.
 */
public final class ServiceFactory2 implements Provider {

    public final Provider<ApiConfig> eventPublisher;
    public final Provider<DocumentStore> qrScannerProvider;
    public final Provider<AccountRepository> userApiProvider;
    public final Provider<SubscriptionRepository> subscriptionApiProvider;
    public final Provider<PaymentRepository> paymentApiProvider;
    public final Provider<RefreshTokenRepository> refreshTokenProvider;
    public final Provider<AccountSession> tokenStoreProvider;
    public final Provider<SessionData> sessionDataProvider;

    public ServiceFactory2(Provider<ApiConfig> provider, Provider<DocumentStore> provider2, Provider<AccountRepository> provider3, Provider<SubscriptionRepository> provider4, Provider<PaymentRepository> provider5, Provider<RefreshTokenRepository> provider6, Provider<AccountSession> provider7, Provider<SessionData> provider8) {
        this.eventPublisher = provider;
        this.qrScannerProvider = provider2;
        this.userApiProvider = provider3;
        this.subscriptionApiProvider = provider4;
        this.paymentApiProvider = provider5;
        this.refreshTokenProvider = provider6;
        this.tokenStoreProvider = provider7;
        this.sessionDataProvider = provider8;
    }

    @Override
    public final Object get() {
        // DocumentStore is passed as a DoubleCheck.lazy wrapper, so it is created on first use and
        // then reused by that looper. The argument order must match ExtractorLooper's parameters.
        return new ExtractorLooper(this.eventPublisher.get(), DoubleCheck.lazy(this.qrScannerProvider), this.userApiProvider.get(), this.subscriptionApiProvider.get(), this.paymentApiProvider.get(), this.refreshTokenProvider.get(), this.tokenStoreProvider.get(), this.sessionDataProvider.get());
    }
}
