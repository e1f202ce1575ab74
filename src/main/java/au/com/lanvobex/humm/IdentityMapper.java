/*
 * Kotlin function object that casts its argument to ItemSource.Item and returns it unchanged;
 * INSTANCE is the shared instance.
 */
package au.com.lanvobex.humm;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class IdentityMapper extends Lambda implements Function1 {
    public static final IdentityMapper INSTANCE = new IdentityMapper();

    public IdentityMapper() {
        super(1);
    }

    @Override
    public Object invoke(Object obj) {
        ItemSource.Item item = (ItemSource.Item) obj;
        if (item != null) {
            return item;
        }
        // A null argument ends in an exception here, never in a null result.
        Intrinsics.throwParameterIsNull("it");
        throw null;
    }
}
