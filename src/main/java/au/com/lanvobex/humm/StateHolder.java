/*
 * Holds the listener set for a state type; the HashSet ignores duplicate listeners and keeps no
 * order.
 */
package au.com.lanvobex.humm;

import java.util.HashSet;
import java.util.Set;

public final class StateHolder<StateT> {

    /**
     * The registered listeners.
     */
    public final Set<StateListener<StateT>> subscribers =
            new HashSet<StateListener<StateT>>();

}
