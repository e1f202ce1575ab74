/*
 * Provider that builds a new ApiConfigHolder from the current Context on each get call.
 */
package au.com.lanvobex.humm;

import android.content.Context;

import javax.inject.Provider;

public final class ContextProviderFactory implements Provider {

	public final Provider<Context> contextProvider;

	public ContextProviderFactory(Provider<Context> contextProvider) {
		super();
		this.contextProvider = contextProvider;
	}

	@Override
	public final Object get() {
		// The injected provider must actually be a ContextProvider, or this cast throws
		// ClassCastException.
		Context context = ((ContextProvider)contextProvider).get();
		return new ApiConfigHolder(context);
	}

}
