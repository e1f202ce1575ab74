/*
 * Kotlin single-argument function object that stores a captured street type into an Address
 * through setStreetType and returns Unit; super(1) sets its arity to one.
 */
package au.com.lanvobex.humm;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class StreetTypeSetter extends Lambda<Unit> implements Function1<Address, Unit> {
    public final String streetType;

    @Override
    public final Unit invoke(Address address) {
        address.setStreetType(this.streetType);
        return Unit.INSTANCE;
    }

    public StreetTypeSetter(String streetType) {
        super(1);
        this.streetType = streetType;
    }
}
