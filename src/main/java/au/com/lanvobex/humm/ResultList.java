/*
 * List contract that adds indexed element access, an item listing and a copy operation.
 */
package au.com.lanvobex.humm;

import java.util.List;

public interface ResultList extends List {
    Object getElement(int i);

    List<?> getItems();

    ResultList copyList();
}
