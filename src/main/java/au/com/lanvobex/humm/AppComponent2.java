package au.com.lanvobex.humm;

import android.content.Context;

import java.util.concurrent.Executor;

public final class AppComponent2 {
    public uh1<Context> contextProvider;

    public uh1<ApiConfigHolder> configProvider;

    public uh1<SessionStore> storageProvider;

    public uh1<HttpClient> clientProvider;

    public uh1<CookieStore2> preferencesProvider;

    public uh1<String> deviceIdProvider;

    public uh1<DocumentStore> sessionHolder;

    public uh1<Executor> executorProvider;

    public uh1<ApiConfig> apiConfigProvider;

    public uh1<AccountRepository> accountRepositoryProvider;

    public uh1<SubscriptionRepository> subscriptionRepositoryProvider;

    public uh1<PaymentRepository> paymentRepositoryProvider;

    public uh1<RefreshTokenRepository> refreshTokenProvider;

    public uh1<Settings2> threadPoolProvider;

    public uh1<AccountSession> sessionDataProvider;

    public uh1<SettingsStore> settingsStoreProvider;

    public uh1<ChunkStreamOpener> sessionDataFactory;

    public uh1<SessionData> apiDelegate;

    public uh1<ExtractorLooper> networkProvider;

    public uh1<Analytics> loggingProvider;

    public uh1<Executor> ioExecutor;

    public uh1<CookieRepository> cookieProvider;

    public uh1<AuthTokenStore> authTokenProvider;

    public uh1<AssetRepository> repositoryProvider;

    public final AppModule module;

    public AppComponent2(final AppModule module) {
        this.module = module;
        contextProvider = new ContextProvider(module);
        uh1 config = new ContextProviderFactory(contextProvider);
        Object uninitialized = th1.c;
        if (!(config instanceof th1)) {
            config = new th1<>(config);
        }
        configProvider = config;
        uh1 storage = new StorageProvider(contextProvider, configProvider);
        if (!(storage instanceof th1)) {
            storage = new th1<>(storage);
        }
        storageProvider = storage;
        uh1 client = ProviderHolder.INSTANCE;
        if (!(client instanceof th1)) {
            client = new th1<>(client);
        }
        clientProvider = client;
        uh1 preferences = new ServiceFactory(contextProvider, clientProvider);
        if (!(preferences instanceof th1)) {
            preferences = new th1<>(preferences);
        }
        preferencesProvider = preferences;
        uh1 deviceId = new DeviceIdProvider(contextProvider);
        if (!(deviceId instanceof th1)) {
            deviceId = new th1<>(deviceId);
        }
        deviceIdProvider = deviceId;
        sessionHolder = new sh1<>();
        uh1 executor = ExecutorProvider.INSTANCE;
        if (!(executor instanceof th1)) {
            executor = new th1<>(executor);
        }
        executorProvider = executor;
        uh1 apiConfig =
                new SessionProvider(storageProvider, sessionHolder, clientProvider, executorProvider);
        if (!(apiConfig instanceof th1)) {
            apiConfig = new th1<>(apiConfig);
        }
        apiConfigProvider = apiConfig;
        accountRepositoryProvider = new sh1<>();
        uh1 subscriptionRepository =
                new AccountProvider(storageProvider, sessionHolder, accountRepositoryProvider, clientProvider);
        if (!(subscriptionRepository instanceof th1)) {
            subscriptionRepository = new th1<>(subscriptionRepository);
        }
        subscriptionRepositoryProvider = subscriptionRepository;
        uh1 paymentRepository = new FileStoreProvider(storageProvider);
        if (!(paymentRepository instanceof th1)) {
            paymentRepository = new th1<>(paymentRepository);
        }
        paymentRepositoryProvider = paymentRepository;
        uh1 refreshToken = new PaymentProvider(storageProvider);
        if (!(refreshToken instanceof th1)) {
            refreshToken = new th1<>(refreshToken);
        }
        refreshTokenProvider = refreshToken;
        uh1 threadPool =
                new RefreshTokenProvider(
                        storageProvider, sessionHolder, apiConfigProvider, executorProvider, clientProvider);
        if (!(threadPool instanceof th1)) {
            threadPool = new th1<>(threadPool);
        }
        threadPoolProvider = threadPool;
        uh1 sessionData = ThreadPoolModule.INSTANCE;
        if (!(sessionData instanceof th1)) {
            sessionData = new th1<>(sessionData);
        }
        sessionDataProvider = sessionData;
        uh1 settingsStore = new ProviderFactory3(storageProvider, sessionHolder, sessionDataProvider);
        if (!(settingsStore instanceof th1)) {
            settingsStore = new th1<>(settingsStore);
        }
        settingsStoreProvider = settingsStore;
        uh1 streamOpener = new SettingsProvider(sessionHolder);
        if (!(streamOpener instanceof th1)) {
            streamOpener = new th1<>(streamOpener);
        }
        sessionDataFactory = streamOpener;
        uh1 accountFactory = new AccountFactory(apiConfigProvider, storageProvider, sessionDataFactory);
        if (!(accountFactory instanceof th1)) {
            accountFactory = new th1<>(accountFactory);
        }
        apiDelegate = accountFactory;
        uh1 network =
                new NetworkProviderFactory(
                        apiConfigProvider,
                        sessionHolder,
                        subscriptionRepositoryProvider,
                        paymentRepositoryProvider,
                        refreshTokenProvider,
                        threadPoolProvider,
                        settingsStoreProvider,
                        apiDelegate);
        if (!(network instanceof th1)) {
            network = new th1<>(network);
        }
        networkProvider = network;
        uh1 logging = AnalyticsFactory.INSTANCE;
        if (!(logging instanceof th1)) {
            logging = new th1<>(logging);
        }
        loggingProvider = logging;
        uh1 io = IOExecutor_Factory.INSTANCE;
        if (!(io instanceof th1)) {
            io = new th1<>(io);
        }
        ioExecutor = io;
        uh1 accountRepository =
                new ServiceFactory2(
                        contextProvider,
                        apiConfigProvider,
                        networkProvider,
                        sessionHolder,
                        clientProvider,
                        loggingProvider,
                        sessionDataProvider,
                        executorProvider,
                        ioExecutor);
        if (!(accountRepository instanceof th1)) {
            accountRepository = new th1<>(accountRepository);
        }
        sh1 accountRepositoryDelegate = (sh1) accountRepositoryProvider;
        if (accountRepositoryDelegate.a != null) {
            throw new IllegalStateException();
        }
        accountRepositoryDelegate.a = accountRepository;
        uh1 cookies =
                new NetworkHost_Factory(
                        deviceIdProvider,
                        accountRepositoryProvider,
                        clientProvider,
                        contextProvider,
                        configProvider,
                        executorProvider);
        if (!(cookies instanceof th1)) {
            cookies = new th1<>(cookies);
        }
        cookieProvider = cookies;
        uh1 documentStore = new CookieProvider(contextProvider, preferencesProvider, cookieProvider);
        if (!(documentStore instanceof th1)) {
            documentStore = new th1<>(documentStore);
        }
        sh1 sessionHolderDelegate = (sh1) sessionHolder;
        if (sessionHolderDelegate.a != null) {
            throw new IllegalStateException();
        }
        sessionHolderDelegate.a = documentStore;
        uh1 authToken = new AuthTokenStore_Factory(contextProvider);
        if (!(authToken instanceof th1)) {
            authToken = new th1<>(authToken);
        }
        authTokenProvider = authToken;
        uh1 repository =
                new AssetRepositoryFactory(
                        storageProvider,
                        sessionHolder,
                        accountRepositoryProvider,
                        authTokenProvider,
                        apiConfigProvider,
                        clientProvider,
                        loggingProvider,
                        executorProvider);
        if (!(repository instanceof th1)) {
            repository = new th1<>(repository);
        }
        repositoryProvider = repository;
        new AssetRepositoryContextFactory(repositoryProvider, contextProvider);
    }
}
