package au.com.lanvobex.humm;

import android.content.Context;

import java.util.concurrent.Executor;

import javax.inject.Provider;

import dagger.Lazy;
import dagger.internal.DoubleCheck;

/**
 * Each get() call builds a new AccountStore from the providers given at construction.
 */
public final class SessionClientFactory implements Provider {
  public final Provider<Context> contextProvider;
  public final Provider<ApiConfig> apiConfigProvider;
  public final Provider<ExtractorLooper> extractorLooperProvider;
  public final Provider<DocumentStore> documentStoreProvider;
  public final Provider<HttpClient> httpClientProvider;
  public final Provider<Analytics> analyticsProvider;
  public final Provider<Settings2> settingsProvider;
  public final Provider<Executor> executorProvider;
  public final Provider<Executor> backgroundExecutorProvider;

  public SessionClientFactory(Provider<Context> contextProvider, Provider<ApiConfig> apiConfigProvider, Provider<ExtractorLooper> extractorLooperProvider, Provider<DocumentStore> documentStoreProvider, Provider<HttpClient> httpClientProvider, Provider<Analytics> analyticsProvider, Provider<Settings2> settingsProvider, Provider<Executor> executorProvider, Provider<Executor> backgroundExecutorProvider) {
    this.contextProvider = contextProvider;
    this.apiConfigProvider = apiConfigProvider;
    this.extractorLooperProvider = extractorLooperProvider;
    this.documentStoreProvider = documentStoreProvider;
    this.httpClientProvider = httpClientProvider;
    this.analyticsProvider = analyticsProvider;
    this.settingsProvider = settingsProvider;
    this.executorProvider = executorProvider;
    this.backgroundExecutorProvider = backgroundExecutorProvider;
  }

  @Override
  public final Object get() {
    // The context provider is cast to ContextProvider, so a provider of any other type fails here with
    // ClassCastException.
    Context context = ((ContextProvider) contextProvider).get();
    Object apiConfig = apiConfigProvider.get();
    Object extractorLooper = extractorLooperProvider.get();
    // The document store and both executors go through DoubleCheck.lazy and reach AccountStore as
    // Lazy values, not as the result of get() like the others.
    Lazy documentStore = DoubleCheck.lazy(documentStoreProvider);
    Object httpClient = httpClientProvider.get();
    Object analytics = analyticsProvider.get();
    Settings2 settings = settingsProvider.get();
    Lazy executor = DoubleCheck.lazy(executorProvider);
    Lazy backgroundExecutor = DoubleCheck.lazy(backgroundExecutorProvider);
    return new AccountStore(context, (ApiConfig) apiConfig, (ExtractorLooper) extractorLooper, documentStore, (HttpClient) httpClient, (Analytics) analytics, settings, executor, backgroundExecutor);
  }
}
