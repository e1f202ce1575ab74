/*
 * Function object that writes one fixed state string into whichever Address it is applied to, and
 * rejects a null argument.
 */
package au.com.lanvobex.humm;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class StateSetter extends Lambda<Unit> implements Function1<Address, Unit> {
    public final String state;

    @Override
    public Unit invoke(Address address) {
        if (address == null) {
            Intrinsics.throwIfNullParam("a");
            throw null;
        }
        address.setState(this.state);
        return Unit.INSTANCE;
    }

    public StateSetter(String state) {
        // Arity 1 matches the single Address parameter of invoke.
        super(1);
        this.state = state;
    }
}
