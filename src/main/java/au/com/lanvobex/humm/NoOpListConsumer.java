package au.com.lanvobex.humm;

import java.util.List;

public final class NoOpListConsumer extends LambdaBase implements Function1 {
    public static final NoOpListConsumer INSTANCE = new NoOpListConsumer();

    public NoOpListConsumer() {
        super(1);
    }

    /**
     * Accepts any non-null list and ignores it. A null list throws.
     */
    @Override
    public Object invoke(Object obj) {
        List list = (List) obj;
        if (list != null) {
            return Unit.INSTANCE;
        }
        Intrinsics.throwParameterIsNull("it");
        throw null;
    }
}
