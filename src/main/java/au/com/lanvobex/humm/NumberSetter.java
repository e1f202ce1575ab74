/*
 * A one-argument action that writes the number captured at construction into the CardDetails it
 * receives.
 */
package au.com.lanvobex.humm;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class NumberSetter extends Lambda implements Function1 {
    public final String number;

    @Override
    public Object invoke(Object obj) {
        // Any other argument type throws ClassCastException here, and null throws below.
        CardDetails c = (CardDetails) obj;
        if (c != null) {
            c.setNumber(number);
            return Unit.INSTANCE;
        } else {
            Intrinsics.throwParameterIsNullException("c");
            throw null;
        }
    }

    public NumberSetter(String number) {
        super(1);
        this.number = number;
    }
}
