package au.com.lanvobex.humm;

import android.content.Context;

public final class ServiceFactory implements uh1 {
    public final uh1<Context> context;
    public final uh1<HttpClient> query;

    public ServiceFactory(uh1<Context> contextProvider, uh1<HttpClient> queryProvider) {
        this.context = contextProvider;
        this.query = queryProvider;
    }

    /**
     * Builds a new CookieStore2 on every call. The context provider must be a ContextProvider, or
     * the cast fails.
     */
    @Override
    public final Object a() {
        return new CookieStore2(((ContextProvider) this.context).a(), (HttpClient) this.query.a());
    }
}
