package au.com.lanvobex.humm;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

/**
 * Callback that writes the captured state onto the given Address. A null Address throws instead of
 * being skipped.
 */
public final class StateSetter2 extends Lambda implements Function1
{
    public final String state;

    @Override
    public Object invoke(Object object)
    {
        Address address = (Address) object;
        if (address == null)
        {
            Intrinsics.throwParameterIsNull("a");
            throw null;
        }
        address.setState(state);
        return Unit.INSTANCE;
    }

    public StateSetter2(String state)
    {
        super(1);
        this.state = state;
    }
}
