/*
 * Pairs a mutable item list with one optional listener whose interface declares callbacks for
 * added and removed items.
 */
package au.com.lanvobex.humm;

import java.util.ArrayList;
import java.util.List;

public final class ObservableList<T> {
    public Listener<T> listener;
    public final List<T> items = new ArrayList();

    public interface Listener<T> {
        void onAdded(T t);

        void onRemoved(T t);
    }
}
