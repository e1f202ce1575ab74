/*
 * Kotlin function object that accepts a List, ignores its contents and returns Unit; INSTANCE is
 * the shared instance.
 */
package au.com.lanvobex.humm;

import java.util.List;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class NoOpListConsumer extends Lambda implements Function1 {
    public static final NoOpListConsumer INSTANCE = new NoOpListConsumer();

    public NoOpListConsumer() {
        super(1);
    }

    @Override
    public Object invoke(Object obj) {
        List list = (List) obj;
        if (list != null) {
            return Unit.INSTANCE;
        }
        // A null list throws here instead of being ignored.
        Intrinsics.throwParameterIsNull("it");
        throw null;
    }
}
