/*
 * Holds one shared empty Iterator and one shared empty Iterable, so callers can reuse them instead
 * of allocating new empty instances.
 */
package au.com.lanvobex.humm;

import java.util.Iterator;

public final class EmptyIterators {
   public static final Iterator<Object> EMPTY_ITERATOR = new EmptyIterator();
   public static final Iterable<Object> EMPTY_ITERABLE = new EmptyIterable();
}
