/*
 * List that accepts observers and offers a view and a snapshot.
 */
package au.com.lanvobex.humm;
import java.util.Observer;

import java.util.List;

public interface TrackedList extends List {

    void addObserver(Observer observer);

    TrackedList getView();

    List<?> snapshot();
}
