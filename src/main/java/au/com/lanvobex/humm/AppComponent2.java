/*
 * Wires the application's object graph by hand from an AppModule. Each constructor step builds a
 * provider from providers made in earlier steps, wraps it so it yields one shared instance, and
 * stores it in a public field for consumers to read. Two bindings, the DocumentStore and the
 * AccountStore, sit on dependency cycles. For them the constructor first installs empty
 * DelegateFactory placeholders, hands those to the providers that need them, and sets their real
 * providers once those can be built.
 */
package au.com.lanvobex.humm;

import android.content.Context;

import java.util.concurrent.Executor;

import javax.inject.Provider;

import dagger.internal.DelegateFactory;
import dagger.internal.DoubleCheck;

public final class AppComponent2 {
    /**
     * Not wrapped in DoubleCheck, so each get() goes straight to ContextProvider and the module.
     */
    public Provider<Context> contextProvider;

    public Provider<ApiConfigHolder> configProvider;

    public Provider<SessionStore> storageProvider;

    public Provider<HttpClient> clientProvider;

    public Provider<CookieStore2> playServiceProvider;

    public Provider<String> deviceIdProvider;

    /**
     * Holds the same object for the component's life: a DelegateFactory is assigned early and only
     * its delegate is set later, so providers built in between see the final binding.
     */
    public Provider<DocumentStore> documentStoreProvider;

    public Provider<Executor> executorProvider;

    public Provider<ApiConfig> apiConfigProvider;

    /**
     * Same placeholder scheme as the DocumentStore; its target is the memoized
     * SessionClientFactory provider.
     */
    public Provider<AccountStore> accountStoreProvider;

    public Provider<AccountRepository> accountRepositoryProvider;

    public Provider<SubscriptionRepository> subscriptionRepositoryProvider;

    public Provider<PaymentRepository> paymentRepositoryProvider;

    public Provider<RefreshTokenRepository> refreshTokenRepositoryProvider;

    public Provider<Settings2> settingsProvider;

    public Provider<AccountSession> accountSessionProvider;

    public Provider<ChunkStreamOpener> chunkStreamOpenerProvider;

    public Provider<SessionData> sessionDataProvider;

    public Provider<ExtractorLooper> extractorLooperProvider;

    public Provider<Analytics> analyticsProvider;

    /**
     * Kept apart from executorProvider; SessionClientFactory receives both.
     */
    public Provider<Executor> ioExecutor;

    public Provider<DocumentStore> localServiceProvider;

    public Provider<AuthTokenStore> authTokenProvider;

    public Provider<AssetPackManager> assetPackManagerProvider;

    /**
     * The constructor reads the module only through ContextProvider.
     */
    public final AppModule module;

    /**
     * The order of steps follows the dependencies: a provider may take only fields already
     * assigned above it, or one of the two placeholders, since passing a field not yet assigned
     * would hand the factory null.
     */
    public AppComponent2(final AppModule module) {
        this.module = module;
        contextProvider = new ContextProvider(module);
        Provider config = new ContextProviderFactory(contextProvider);
        // DoubleCheck.provider memoizes: the first get() calls the inner factory and every later
        // get() returns that same object. The instanceof test avoids wrapping an already memoized
        // provider twice, and each binding below repeats this pattern.
        if (!(config instanceof DoubleCheck)) {
            config = DoubleCheck.provider(config);
        }
        configProvider = config;
        Provider storage = new StorageProvider(contextProvider, configProvider);
        if (!(storage instanceof DoubleCheck)) {
            storage = DoubleCheck.provider(storage);
        }
        storageProvider = storage;
        // A shared static factory; wrapping it here memoizes its result per AppComponent2
        // instance.
        Provider client = ProviderHolder.instance;
        if (!(client instanceof DoubleCheck)) {
            client = DoubleCheck.provider(client);
        }
        clientProvider = client;
        Provider playService = new ServiceFactory(contextProvider, clientProvider);
        if (!(playService instanceof DoubleCheck)) {
            playService = DoubleCheck.provider(playService);
        }
        playServiceProvider = playService;
        Provider deviceId = new DeviceIdProvider(contextProvider);
        if (!(deviceId instanceof DoubleCheck)) {
            deviceId = DoubleCheck.provider(deviceId);
        }
        deviceIdProvider = deviceId;
        // Placeholder for the DocumentStore cycle: SessionProvider, AccountProvider and later
        // bindings need it before CookieProvider can be built, and a get() on it before its
        // delegate is set fails.
        documentStoreProvider = new DelegateFactory<>();
        Provider executor = ExecutorProvider.INSTANCE;
        if (!(executor instanceof DoubleCheck)) {
            executor = DoubleCheck.provider(executor);
        }
        executorProvider = executor;
        Provider apiConfig =
                new SessionProvider(storageProvider, documentStoreProvider, clientProvider, executorProvider);
        if (!(apiConfig instanceof DoubleCheck)) {
            apiConfig = DoubleCheck.provider(apiConfig);
        }
        apiConfigProvider = apiConfig;
        // Second placeholder: AccountProvider takes the AccountStore before SessionClientFactory
        // can be built, because that factory needs the extractor looper, which needs
        // AccountProvider's repository.
        accountStoreProvider = new DelegateFactory<>();
        Provider accountRepository =
                new AccountProvider(storageProvider, documentStoreProvider, accountStoreProvider, clientProvider);
        if (!(accountRepository instanceof DoubleCheck)) {
            accountRepository = DoubleCheck.provider(accountRepository);
        }
        accountRepositoryProvider = accountRepository;
        Provider subscriptionRepository = new ProviderFactory(storageProvider);
        if (!(subscriptionRepository instanceof DoubleCheck)) {
            subscriptionRepository = DoubleCheck.provider(subscriptionRepository);
        }
        subscriptionRepositoryProvider = subscriptionRepository;
        Provider paymentRepository = new PaymentProvider(contextProvider);
        if (!(paymentRepository instanceof DoubleCheck)) {
            paymentRepository = DoubleCheck.provider(paymentRepository);
        }
        paymentRepositoryProvider = paymentRepository;
        Provider refreshTokenRepository =
                new RefreshTokenProvider(
                        storageProvider, documentStoreProvider, apiConfigProvider, executorProvider, clientProvider);
        if (!(refreshTokenRepository instanceof DoubleCheck)) {
            refreshTokenRepository = DoubleCheck.provider(refreshTokenRepository);
        }
        refreshTokenRepositoryProvider = refreshTokenRepository;
        Provider settings = ThreadPoolModule.INSTANCE;
        if (!(settings instanceof DoubleCheck)) {
            settings = DoubleCheck.provider(settings);
        }
        settingsProvider = settings;
        Provider accountSession = new ProviderFactory3(storageProvider, documentStoreProvider, settingsProvider);
        if (!(accountSession instanceof DoubleCheck)) {
            accountSession = DoubleCheck.provider(accountSession);
        }
        accountSessionProvider = accountSession;
        Provider chunkStreamOpener = new SettingsProvider(documentStoreProvider);
        if (!(chunkStreamOpener instanceof DoubleCheck)) {
            chunkStreamOpener = DoubleCheck.provider(chunkStreamOpener);
        }
        chunkStreamOpenerProvider = chunkStreamOpener;
        Provider sessionData = new AccountFactory(apiConfigProvider, storageProvider, chunkStreamOpenerProvider);
        if (!(sessionData instanceof DoubleCheck)) {
            sessionData = DoubleCheck.provider(sessionData);
        }
        sessionDataProvider = sessionData;
        // Takes eight memoized providers, several of which read the DocumentStore placeholder.
        Provider extractorLooper =
                new ServiceFactory2(
                        apiConfigProvider,
                        documentStoreProvider,
                        accountRepositoryProvider,
                        subscriptionRepositoryProvider,
                        paymentRepositoryProvider,
                        refreshTokenRepositoryProvider,
                        accountSessionProvider,
                        sessionDataProvider);
        if (!(extractorLooper instanceof DoubleCheck)) {
            extractorLooper = DoubleCheck.provider(extractorLooper);
        }
        extractorLooperProvider = extractorLooper;
        Provider analytics = new AnalyticsFactory(contextProvider);
        if (!(analytics instanceof DoubleCheck)) {
            analytics = DoubleCheck.provider(analytics);
        }
        analyticsProvider = analytics;
        Provider io = IOExecutor_Factory.INSTANCE;
        if (!(io instanceof DoubleCheck)) {
            io = DoubleCheck.provider(io);
        }
        ioExecutor = io;
        Provider accountStore =
                new SessionClientFactory(
                        contextProvider,
                        apiConfigProvider,
                        extractorLooperProvider,
                        documentStoreProvider,
                        clientProvider,
                        analyticsProvider,
                        settingsProvider,
                        executorProvider,
                        ioExecutor);
        if (!(accountStore instanceof DoubleCheck)) {
            accountStore = DoubleCheck.provider(accountStore);
        }
        // The cast holds because the field was given a DelegateFactory above and is not
        // reassigned; from here its get() forwards to the memoized SessionClientFactory provider.
        DelegateFactory accountStoreDelegate = (DelegateFactory) accountStoreProvider;
        accountStoreDelegate.setDelegatedProvider(accountStore);
        // Receives accountStoreProvider, the DelegateFactory whose target was just set.
        Provider localService =
                new NetworkHost_Factory(
                        deviceIdProvider,
                        accountStoreProvider,
                        clientProvider,
                        contextProvider,
                        configProvider,
                        executorProvider);
        if (!(localService instanceof DoubleCheck)) {
            localService = DoubleCheck.provider(localService);
        }
        localServiceProvider = localService;
        // CookieProvider depends on localServiceProvider, which leads back through the
        // AccountStore to the DocumentStore placeholder; this is the last link of that cycle, so
        // the real DocumentStore provider can only be created here.
        Provider documentStore = new CookieProvider(contextProvider, playServiceProvider, localServiceProvider);
        if (!(documentStore instanceof DoubleCheck)) {
            documentStore = DoubleCheck.provider(documentStore);
        }
        DelegateFactory documentStoreDelegate = (DelegateFactory) documentStoreProvider;
        // Closes the cycle: every provider that got documentStoreProvider earlier now resolves to
        // the memoized CookieProvider binding.
        documentStoreDelegate.setDelegatedProvider(documentStore);
        Provider authToken = new AuthTokenStore_Factory(contextProvider);
        if (!(authToken instanceof DoubleCheck)) {
            authToken = DoubleCheck.provider(authToken);
        }
        authTokenProvider = authToken;
        // Built last among the fields because it needs the AuthTokenStore and both completed
        // placeholders.
        Provider assetPackManager =
                new ModuleFactory(
                        storageProvider,
                        documentStoreProvider,
                        accountStoreProvider,
                        authTokenProvider,
                        apiConfigProvider,
                        clientProvider,
                        analyticsProvider,
                        executorProvider);
        if (!(assetPackManager instanceof DoubleCheck)) {
            assetPackManager = DoubleCheck.provider(assetPackManager);
        }
        assetPackManagerProvider = assetPackManager;
        new AssetRepositoryContextFactory(assetPackManagerProvider, contextProvider);
    }
}
