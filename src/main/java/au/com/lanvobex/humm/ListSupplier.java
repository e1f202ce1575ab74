/*
 * Each call to get returns the current value of the FlagValues object that ServiceHandle.SUPPLIER
 * provides, and one shared INSTANCE serves all callers.
 */
package au.com.lanvobex.humm;

import java.util.List;

public final class ListSupplier implements ValueSupplier {

    public static final ValueSupplier INSTANCE = new ListSupplier();

    public ListSupplier() {
    }

    @Override
    public final Object get() {
        List keys = ConfigKeys.KEYS;
        return ((FlagValues) ServiceHandle.SUPPLIER.get()).getValue();
    }
}
