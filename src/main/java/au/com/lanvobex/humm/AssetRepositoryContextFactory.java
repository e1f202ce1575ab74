package au.com.lanvobex.humm;

import android.content.Context;

import javax.inject.Provider;

/**
 * Pairs the asset-pack manager with the app's context; the wiring makes one and keeps none.
 */
public final class AssetRepositoryContextFactory implements Provider {
    public final Provider<AssetPackManager> managerProvider;
    public final Provider<Context> contextProvider;

    public AssetRepositoryContextFactory(Provider<AssetPackManager> managerProvider, Provider<Context> contextProvider) {
        this.managerProvider = managerProvider;
        this.contextProvider = contextProvider;
    }

    @Override
    public final Object get() {
        return managerProvider.get();
    }
}
