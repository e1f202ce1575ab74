package au.com.lanvobex.humm;

/**
 * A subscriber to a StateHolder's state; it declares no members of its own.
 */
public interface StateListener<StateT> {
}
