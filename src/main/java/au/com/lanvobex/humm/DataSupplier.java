package au.com.lanvobex.humm;

import java.util.List;

/**
 * get casts the object from ConfigProvider.instance to ConfigValue and returns its value.
 */
public final class DataSupplier implements ValueSupplier {
    public static final ValueSupplier INSTANCE = new DataSupplier();

    @Override
    public final Object get() {
        List keys = ConfigKeys.keys;
        return ((ConfigValue) ConfigProvider.instance.get()).value();
    }
}
