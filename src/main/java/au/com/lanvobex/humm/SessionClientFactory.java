package au.com.lanvobex.humm;

import android.content.Context;

import java.util.concurrent.Executor;

/**
 * Each a() call builds a new mb1 from the providers given at construction.
 */
public final class SessionClientFactory implements uh1 {
  public final uh1<Context> contextProvider;
  public final uh1<ad1> apiConfigProvider;
  public final uh1<jc1> extractorLooperProvider;
  public final uh1<ye1> documentStoreProvider;
  public final uh1<mc1> httpClientProvider;
  public final uh1<bc1> analyticsProvider;
  public final uh1<df1> settingsProvider;
  public final uh1<Executor> executorProvider;
  public final uh1<Executor> backgroundExecutorProvider;

  public SessionClientFactory(uh1<Context> contextProvider, uh1<ad1> apiConfigProvider, uh1<jc1> extractorLooperProvider, uh1<ye1> documentStoreProvider, uh1<mc1> httpClientProvider, uh1<bc1> analyticsProvider, uh1<df1> settingsProvider, uh1<Executor> executorProvider, uh1<Executor> backgroundExecutorProvider) {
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
  public final Object a() {
    // The context provider is cast to ue1, so a provider of any other type fails here with
    // ClassCastException.
    Context context = ((ue1) contextProvider).a();
    Object apiConfig = apiConfigProvider.a();
    Object extractorLooper = extractorLooperProvider.a();
    // The document store and both executors go through th1.b and reach mb1 as rh1 values, not as
    // the result of a() like the others.
    rh1 documentStore = th1.b(documentStoreProvider);
    Object httpClient = httpClientProvider.a();
    Object analytics = analyticsProvider.a();
    df1 settings = settingsProvider.a();
    rh1 executor = th1.b(executorProvider);
    rh1 backgroundExecutor = th1.b(backgroundExecutorProvider);
    return new mb1(context, (ad1) apiConfig, (jc1) extractorLooper, documentStore, (mc1) httpClient, (bc1) analytics, settings, executor, backgroundExecutor);
  }
}
