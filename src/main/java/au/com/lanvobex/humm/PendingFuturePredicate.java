/*
 * Tests a Future, answering true once it is cancelled or done and false while it is still pending.
 */
package au.com.lanvobex.humm;

import java.util.Objects;
import java.util.concurrent.Future;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class PendingFuturePredicate extends Lambda<Boolean> implements Function1<Future<?>, Boolean> {
    public final Object owner;

    public PendingFuturePredicate(Object owner) {
        super(1);
        this.owner = owner;
    }

    @Override
    public Boolean invoke(Future<?> future) {
        if (future == null) {
            Intrinsics.throwParameterIsNullException("it");
            throw null;
        }
        // owner is only checked for null here, and a null owner makes every call throw
        // NullPointerException.
        Objects.requireNonNull(owner);
        // The double negation is equivalent to isCancelled() || isDone().
        return Boolean.valueOf(!(!future.isCancelled() && !future.isDone()));
    }
}
