package au.com.lanvobex.humm;

import java.util.List;

/**
 * get casts the object from ConfigRegistry.supplier to ConfigHolder and returns its value.
 */
public final class DataSupplier implements ValueSupplier {
    public static final ValueSupplier INSTANCE = new DataSupplier();

    @Override
    public final Object get() {
        List keys = ConfigKeys.keys;
        return ((ConfigHolder) ConfigRegistry.supplier.get()).value();
    }
}
