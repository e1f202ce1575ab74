/*
 * Kotlin single-argument function object that writes a captured name into a CardDetails through
 * setName and returns Unit; super(1) declares its arity as one.
 */
package au.com.lanvobex.humm;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class NameSetter extends Lambda<Unit> implements Function1<CardDetails, Unit> {
    public final String name;

    @Override
    public final Unit invoke(CardDetails cardDetails) {
        cardDetails.setName(this.name);
        return Unit.INSTANCE;
    }

    public NameSetter(String name) {
        super(1);
        this.name = name;
    }
}
