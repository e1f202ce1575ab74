package au.com.lanvobex.humm;

/**
 * Callback that writes the captured state onto the given Address. A null Address throws instead of
 * being skipped.
 */
public final class StateSetter2 extends LambdaBase implements Function1<Address, Unit>
{
    public final String state;

    @Override
    public Object invoke(Object object)
    {
        Address address = (Address) object;
        if (address == null)
        {
            NullChecks.throwParameterIsNull("a");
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
