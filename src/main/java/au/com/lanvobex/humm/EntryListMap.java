package au.com.lanvobex.humm;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * A map kept in two parts, as EntryIterator walks it: up to capacity entries in entryList, the
 * rest in overflowEntries. Once made immutable, checkMutable rejects every change.
 */
public class EntryListMap {
    /** How many entries entryList holds before new ones go to overflowEntries. */
    public static int capacity = 16;

    public final List<Map.Entry<Object, Object>> entryList = new ArrayList<>();

    public Map<Object, Object> overflowEntries = Collections.emptyMap();

    public boolean immutable;

    public void checkMutable() {
        if (immutable) {
            throw new UnsupportedOperationException();
        }
    }

    /**
     * Removes and returns the value at index of entryList. The first overflow entry, if any, moves
     * into the list so the list stays full while entries remain.
     */
    public Object removeEntryAt(int index) {
        checkMutable();
        Object value = entryList.remove(index).getValue();
        if (!overflowEntries.isEmpty()) {
            Map.Entry<Object, Object> first = overflowEntries.entrySet().iterator().next();
            entryList.add(new java.util.AbstractMap.SimpleEntry<>(first.getKey(), first.getValue()));
            if (!(overflowEntries instanceof TreeMap)) {
                overflowEntries = new TreeMap<>(overflowEntries);
            }
            overflowEntries.remove(first.getKey());
        }
        return value;
    }
}
