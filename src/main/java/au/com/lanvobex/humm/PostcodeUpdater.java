/*
 * One-argument callback that writes its stored postcode into the Address it receives and returns
 * Unit. A null argument throws instead of being skipped.
 */
package au.com.lanvobex.humm;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class PostcodeUpdater extends Lambda implements Function1 {
    public final String postcode;

    @Override
    public Object invoke(Object obj) {
        Address address = (Address) obj;
        if (address != null) {
            address.setPostcode(this.postcode);
            return Unit.INSTANCE;
        }
        Intrinsics.throwParameterIsNullException("");
        throw null;
    }

    public PostcodeUpdater(String postcode) {
        super(1);
        this.postcode = postcode;
    }
}
