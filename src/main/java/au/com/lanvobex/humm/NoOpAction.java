/*
 * A zero-argument action whose invoke does nothing and returns Unit. One shared instance serves
 * callers that need an empty callback.
 */
package au.com.lanvobex.humm;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class NoOpAction extends Lambda implements Function0 {
    public static final NoOpAction instance = new NoOpAction();

    @Override
    public Object invoke() {
        return Unit.INSTANCE;
    }

    public NoOpAction() {
        super(0);
    }
}
