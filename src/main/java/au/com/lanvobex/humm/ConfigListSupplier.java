package au.com.lanvobex.humm;

import java.util.List;

public final class ConfigListSupplier implements ValueSupplier {

    public static final ValueSupplier INSTANCE = new ConfigListSupplier();

    /**
     * A singleton supplier that returns the current value of the ConfigFeatures flags.
     */
    @Override
    public final Object get() {
        // reading the key list makes sure ConfigKeys is loaded
        List keys = ConfigKeys.ALL;
        return ((ConfigFlags) ConfigFeatures.INSTANCE.get()).getValue();
    }
}
