package au.com.lanvobex.humm;

import java.util.ListIterator;

/**
 * An abstract implementation of a {@link ListIterator} which does not support mutations.
 */
public abstract class ReadOnlyListIterator<E> extends ListIteratorBase<E>
  implements ListIterator<E> {

  /**
   * Both mutators always throw. They are final, so subclasses cannot enable them.
   */
  @Deprecated
  @Override
  public final void add(E e) {
    throw new UnsupportedOperationException();
  }

  @Deprecated
  @Override
  public final void set(E e) {
    throw new UnsupportedOperationException();
  }
}
