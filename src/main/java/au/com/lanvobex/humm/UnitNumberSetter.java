/*
 * A one-argument Kotlin function object that stores the unit number it was built with on the
 * Address it is applied to, returning Unit.
 */
package au.com.lanvobex.humm;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

/**
 * Writes the held unit number onto the given Address.
 */
public final class UnitNumberSetter extends Lambda<Unit> implements Function1<Address, Unit> {
    public final String unitNumber;

    @Override
    public final Unit invoke(Address address) {
        address.setUnitNumber(this.unitNumber);
        return Unit.INSTANCE;
    }

    public UnitNumberSetter(String unitNumber) {
        super(1);
        this.unitNumber = unitNumber;
    }
}
