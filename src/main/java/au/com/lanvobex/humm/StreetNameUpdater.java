/*
 * Holds a street name and, when applied to a non-null Address, sets that name on it and returns
 * Unit.
 */
package au.com.lanvobex.humm;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class StreetNameUpdater extends Lambda implements Function1 {
    public final String streetName;

    @Override
    public Object invoke(Object object) {
        Address address = (Address) object;
        if (address != null) {
            address.setStreetName(this.streetName);
            return Unit.INSTANCE;
        }
        Intrinsics.throwParameterIsNullException("a");
        throw null;
    }

    public StreetNameUpdater(String streetName) {
        // Arity 1 tells the Kotlin Lambda base class that it takes one argument.
        super(1);
        this.streetName = streetName;
    }
}
