/*
 * Singleton Provider whose get fetches the ConfigHolder from ConfigRegistry.supplier and returns
 * that holder's value.
 */
package au.com.lanvobex.humm;

import java.util.List;
import javax.inject.Provider;

public final class ConfigSupplier implements Provider {
    public static final Provider INSTANCE = new ConfigSupplier();

    @Override
    public final Object get()
    {
        List keys = ConfigKeys.keys;
        return ((ConfigHolder) ConfigRegistry.supplier.get()).value();
    }
}
