package au.com.lanvobex.humm;

import android.content.Context;

import java.util.concurrent.Executor;

import javax.inject.Provider;

import dagger.internal.DelegateFactory;
import dagger.internal.DoubleCheck;

public final class AppComponent2 {
    public Provider<Context> contextProvider;

    public Provider<ApiConfigHolder> configProvider;

    public Provider<SessionStore> storageProvider;

    public Provider<HttpClient> clientProvider;

    public Provider<CookieStore2> preferencesProvider;

    public Provider<String> deviceIdProvider;

    public Provider<DocumentStore> sessionHolder;

    public Provider<Executor> executorProvider;

    public Provider<ApiConfig> apiConfigProvider;

    public Provider<AccountStore> accountRepositoryProvider;

    public Provider<AccountRepository> subscriptionRepositoryProvider;

    public Provider<SubscriptionRepository> paymentRepositoryProvider;

    public Provider<PaymentRepository> refreshTokenProvider;

    public Provider<RefreshTokenRepository> threadPoolProvider;

    public Provider<Settings2> sessionDataProvider;

    public Provider<AccountSession> settingsStoreProvider;

    public Provider<ChunkStreamOpener> sessionDataFactory;

    public Provider<SessionData> apiDelegate;

    public Provider<ExtractorLooper> networkProvider;

    public Provider<Analytics> loggingProvider;

    public Provider<Executor> ioExecutor;

    public Provider<DocumentStore> cookieProvider;

    public Provider<AuthTokenStore> authTokenProvider;

    public Provider<AssetPackManager> repositoryProvider;

    public final AppModule module;

    public AppComponent2(final AppModule module) {
        this.module = module;
        contextProvider = new ContextProvider(module);
        Provider config = new ContextProviderFactory(contextProvider);
        if (!(config instanceof DoubleCheck)) {
            config = DoubleCheck.provider(config);
        }
        configProvider = config;
        Provider storage = new StorageProvider(contextProvider, configProvider);
        if (!(storage instanceof DoubleCheck)) {
            storage = DoubleCheck.provider(storage);
        }
        storageProvider = storage;
        Provider client = ProviderHolder.instance;
        if (!(client instanceof DoubleCheck)) {
            client = DoubleCheck.provider(client);
        }
        clientProvider = client;
        Provider preferences = new ServiceFactory(contextProvider, clientProvider);
        if (!(preferences instanceof DoubleCheck)) {
            preferences = DoubleCheck.provider(preferences);
        }
        preferencesProvider = preferences;
        Provider deviceId = new DeviceIdProvider(contextProvider);
        if (!(deviceId instanceof DoubleCheck)) {
            deviceId = DoubleCheck.provider(deviceId);
        }
        deviceIdProvider = deviceId;
        sessionHolder = new DelegateFactory<>();
        Provider executor = ExecutorProvider.INSTANCE;
        if (!(executor instanceof DoubleCheck)) {
            executor = DoubleCheck.provider(executor);
        }
        executorProvider = executor;
        Provider apiConfig =
                new SessionProvider(storageProvider, sessionHolder, clientProvider, executorProvider);
        if (!(apiConfig instanceof DoubleCheck)) {
            apiConfig = DoubleCheck.provider(apiConfig);
        }
        apiConfigProvider = apiConfig;
        accountRepositoryProvider = new DelegateFactory<>();
        Provider subscriptionRepository =
                new AccountProvider(storageProvider, sessionHolder, accountRepositoryProvider, clientProvider);
        if (!(subscriptionRepository instanceof DoubleCheck)) {
            subscriptionRepository = DoubleCheck.provider(subscriptionRepository);
        }
        subscriptionRepositoryProvider = subscriptionRepository;
        Provider paymentRepository = new ProviderFactory(storageProvider);
        if (!(paymentRepository instanceof DoubleCheck)) {
            paymentRepository = DoubleCheck.provider(paymentRepository);
        }
        paymentRepositoryProvider = paymentRepository;
        Provider refreshToken = new PaymentProvider(contextProvider);
        if (!(refreshToken instanceof DoubleCheck)) {
            refreshToken = DoubleCheck.provider(refreshToken);
        }
        refreshTokenProvider = refreshToken;
        Provider threadPool =
                new RefreshTokenProvider(
                        storageProvider, sessionHolder, apiConfigProvider, executorProvider, clientProvider);
        if (!(threadPool instanceof DoubleCheck)) {
            threadPool = DoubleCheck.provider(threadPool);
        }
        threadPoolProvider = threadPool;
        Provider sessionData = ThreadPoolModule.INSTANCE;
        if (!(sessionData instanceof DoubleCheck)) {
            sessionData = DoubleCheck.provider(sessionData);
        }
        sessionDataProvider = sessionData;
        Provider settingsStore = new ProviderFactory3(storageProvider, sessionHolder, sessionDataProvider);
        if (!(settingsStore instanceof DoubleCheck)) {
            settingsStore = DoubleCheck.provider(settingsStore);
        }
        settingsStoreProvider = settingsStore;
        Provider streamOpener = new SettingsProvider(sessionHolder);
        if (!(streamOpener instanceof DoubleCheck)) {
            streamOpener = DoubleCheck.provider(streamOpener);
        }
        sessionDataFactory = streamOpener;
        Provider accountFactory = new AccountFactory(apiConfigProvider, storageProvider, sessionDataFactory);
        if (!(accountFactory instanceof DoubleCheck)) {
            accountFactory = DoubleCheck.provider(accountFactory);
        }
        apiDelegate = accountFactory;
        Provider network =
                new ServiceFactory2(
                        apiConfigProvider,
                        sessionHolder,
                        subscriptionRepositoryProvider,
                        paymentRepositoryProvider,
                        refreshTokenProvider,
                        threadPoolProvider,
                        settingsStoreProvider,
                        apiDelegate);
        if (!(network instanceof DoubleCheck)) {
            network = DoubleCheck.provider(network);
        }
        networkProvider = network;
        Provider logging = new AnalyticsFactory(contextProvider);
        if (!(logging instanceof DoubleCheck)) {
            logging = DoubleCheck.provider(logging);
        }
        loggingProvider = logging;
        Provider io = IOExecutor_Factory.INSTANCE;
        if (!(io instanceof DoubleCheck)) {
            io = DoubleCheck.provider(io);
        }
        ioExecutor = io;
        Provider accountRepository =
                new SessionClientFactory(
                        contextProvider,
                        apiConfigProvider,
                        networkProvider,
                        sessionHolder,
                        clientProvider,
                        loggingProvider,
                        sessionDataProvider,
                        executorProvider,
                        ioExecutor);
        if (!(accountRepository instanceof DoubleCheck)) {
            accountRepository = DoubleCheck.provider(accountRepository);
        }
        DelegateFactory accountRepositoryDelegate = (DelegateFactory) accountRepositoryProvider;
        accountRepositoryDelegate.setDelegatedProvider(accountRepository);
        Provider cookies =
                new NetworkHost_Factory(
                        deviceIdProvider,
                        accountRepositoryProvider,
                        clientProvider,
                        contextProvider,
                        configProvider,
                        executorProvider);
        if (!(cookies instanceof DoubleCheck)) {
            cookies = DoubleCheck.provider(cookies);
        }
        cookieProvider = cookies;
        Provider documentStore = new CookieProvider(contextProvider, preferencesProvider, cookieProvider);
        if (!(documentStore instanceof DoubleCheck)) {
            documentStore = DoubleCheck.provider(documentStore);
        }
        DelegateFactory sessionHolderDelegate = (DelegateFactory) sessionHolder;
        sessionHolderDelegate.setDelegatedProvider(documentStore);
        Provider authToken = new AuthTokenStore_Factory(contextProvider);
        if (!(authToken instanceof DoubleCheck)) {
            authToken = DoubleCheck.provider(authToken);
        }
        authTokenProvider = authToken;
        Provider repository =
                new ModuleFactory(
                        storageProvider,
                        sessionHolder,
                        accountRepositoryProvider,
                        authTokenProvider,
                        apiConfigProvider,
                        clientProvider,
                        loggingProvider,
                        executorProvider);
        if (!(repository instanceof DoubleCheck)) {
            repository = DoubleCheck.provider(repository);
        }
        repositoryProvider = repository;
        new AssetRepositoryContextFactory(repositoryProvider, contextProvider);
    }
}
