/*
 * A one-argument Kotlin lambda object: invoke passes the street number captured at construction to
 * Address.setStreetNumber, then returns Unit.
 */
package au.com.lanvobex.humm;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

/**
 * Writes the held street number onto the given Address.
 */
public final class StreetNumberSetter extends Lambda<Unit> implements Function1<Address, Unit> {
    public final String streetNumber;

    @Override
    public final Unit invoke(Address address) {
        address.setStreetNumber(this.streetNumber);
        return Unit.INSTANCE;
    }

    public StreetNumberSetter(String streetNumber) {
        // Arity 1 for Lambda, matching invoke's single Address parameter.
        super(1);
        this.streetNumber = streetNumber;
    }
}
