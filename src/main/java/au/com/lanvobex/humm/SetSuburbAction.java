/*
 * One-argument callback that sets its fixed suburb on the Address it receives.
 */
package au.com.lanvobex.humm;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class SetSuburbAction extends Lambda implements Function1 {
    public SetSuburbAction(String suburb) {
        super(1);
        this.suburb = suburb;
    }

    public final String suburb;
    public Object invoke(Object obj) {
        Address address = (Address) obj;
        // A null address throws NullPointerException instead of being ignored.
        if (address != null) {
            address.setSuburb(suburb);
            return Unit.INSTANCE;
        }
        Intrinsics.throwParameterIsNullNPE("a");
        throw null;
    }
}
