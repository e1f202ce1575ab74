package au.com.lanvobex.humm;

import java.util.Objects;
import java.util.concurrent.Future;

public final class PendingFuturePredicate extends jp2 implements io2<Future<?>, Boolean> {
    public final mf2 owner;

    public PendingFuturePredicate(mf2 owner) {
        super(1);
        this.owner = owner;
    }

    @Override
    public Boolean invoke(Future<?> future) {
        // A null future throws rather than counting as pending.
        if (future == null) {
            ip2.g("it");
            throw null;
        }
        Objects.requireNonNull(owner);
        // True once the future is cancelled or done. False only while it is still pending.
        return Boolean.valueOf(!(!future.isCancelled() && !future.isDone()));
    }
}
