package au.com.lanvobex.humm;

import java.util.AbstractList;

/**
 * A read-only list: the mutators of AbstractList throw UnsupportedOperationException. A partial
 * view shares a larger backing array with other lists.
 */
public abstract class ImmutableList<E> extends AbstractList<E> {
    public abstract boolean isPartialView();
}
