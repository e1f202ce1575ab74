package au.com.lanvobex.humm;

/**
 * Holds no state and no behaviour, and its constructor does nothing.
 */
public final class EmptyHolder3
{
    public EmptyHolder3()
    {
    }
}
