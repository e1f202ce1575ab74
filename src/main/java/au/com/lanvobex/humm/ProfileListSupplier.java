package au.com.lanvobex.humm;

import java.util.List;

public final class ProfileListSupplier implements ValueSupplier {

    public static final ValueSupplier INSTANCE = new ProfileListSupplier();

    /**
     * A singleton supplier that returns the current value of the Features flags.
     */
    @Override
    public final Object get() {
        // reading the key list makes sure ConfigKeys is loaded
        List keys = ConfigKeys.ALL;
        return ((FeatureFlags) Features.INSTANCE.get()).getValue();
    }
}
