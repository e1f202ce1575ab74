/*
 * Injection provider that builds a new CookieStore2 on every get() from the current context and
 * HttpClient; the context provider must be a ContextProvider, or the cast throws.
 */
package au.com.lanvobex.humm;

import android.content.Context;

import javax.inject.Provider;

public final class ServiceFactory implements Provider {
    public final Provider<Context> context;
    public final Provider<HttpClient> query;

    public ServiceFactory(Provider<Context> contextProvider, Provider<HttpClient> queryProvider) {
        this.context = contextProvider;
        this.query = queryProvider;
    }

    @Override
    public final Object get() {
        return new CookieStore2(((ContextProvider) this.context).get(), this.query.get());
    }
}
