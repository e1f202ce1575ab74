/*
 * Function object that writes one fixed CVC string into whichever CardDetails it is applied to,
 * and rejects a null argument.
 */
package au.com.lanvobex.humm;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class CvcSetter extends Lambda<Unit> implements Function1<CardDetails, Unit> {
    public final String cvc;

    @Override
    public Unit invoke(CardDetails cardDetails) {
        if (cardDetails == null) {
            Intrinsics.throwIfNullParam("l");
            throw null;
        }
        cardDetails.setCvc(this.cvc);
        return Unit.INSTANCE;
    }

    public CvcSetter(String cvc) {
        // Arity 1 matches the single CardDetails parameter of invoke.
        super(1);
        this.cvc = cvc;
    }
}
