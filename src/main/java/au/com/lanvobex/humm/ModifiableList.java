package au.com.lanvobex.humm;

import java.util.List;
import java.util.RandomAccess;

/**
 * Extension for {@link List} which provides the ability to make it immutable.
 * 
 */
public interface ModifiableList<E> extends List<E>, RandomAccess {
  /** Makes this list immutable. */
  void makeImmutable();

  /** Returns {@code true} if this instance is modifiable. */
  boolean isModifiable();

  /**
   * Returns a mutable copy of this instance with the given capacity.
   */
  ModifiableList<E> mutableCopyWithCapacity(int capacity);
}
