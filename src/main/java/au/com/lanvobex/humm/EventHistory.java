/*
 * Accumulates per-index event data for one key and turns it into a HistoryProto. The data is
 * boolean flags in two bitsets, the largest maximum timestamp per index in seconds, and lists of
 * timestamps in seconds per index. addEntry folds one HistoryEntry into this state, and toProto
 * snapshots it as the current values, next to any stored previous ValuesProto and the enabled
 * flag. The restoring constructor takes the caller's bitsets and long map by reference and leaves
 * the history disabled; the other constructor starts empty and enabled.
 */
package au.com.lanvobex.humm;

import androidx.annotation.NonNull;
import androidx.collection.ArrayMap;

import java.util.ArrayList;
import java.util.BitSet;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class EventHistory {
    /**
     * Read by addEntry to ask the config whether unique timestamps are enabled for this key.
     */
    public String key;
    public final HistoryOwner owner;
    public ValuesProto proto;
    /**
     * Written into the proto as is; false after the restoring constructor, true after the other
     * one.
     */
    public boolean enabled = false;
    /**
     * Bit i holds the last value flag given for index i; boolKnown holds the last known flag the
     * same way.
     */
    public BitSet boolValues = new BitSet();
    public BitSet boolKnown = new BitSet();
    /**
     * Maps an index to the largest maxTimestamp seen for it, already divided by 1000.
     */
    public Map<Integer, Long> longValues = new ArrayMap();
    /**
     * Maps an index to its timestamps divided by 1000, in the order they were added until toProto
     * sorts them.
     */
    public Map<Integer, List<Long>> listValues = new ArrayMap();

    public EventHistory(HistoryOwner owner, String key, ValuesProto proto, BitSet boolValues, BitSet boolKnown, Map longValues, Map listEntries, BuilderMarker marker) {
        this.owner = owner;
        this.key = key;
        this.boolValues = boolValues;
        this.boolKnown = boolKnown;
        this.longValues = longValues;
        // Each restored index carries a single Long, so it is wrapped in a new one-element list
        // that addEntry can extend later; for example {2: 42} becomes {2: [42]}.
        for (Integer index : (Set<Integer>) listEntries.keySet()) {
            ArrayList list = new ArrayList();
            list.add((Long) listEntries.get(index));
            this.listValues.put(index, list);
        }
        this.enabled = false;
        // Kept as the previous values and written under setPrevious by toProto.
        this.proto = proto;
    }

    /**
     * The proto stays null here, so toProto writes no previous values for a fresh history.
     */
    public EventHistory(HistoryOwner owner, String key, BuilderMarker marker) {
        this.owner = owner;
        this.key = key;
        this.enabled = true;
    }

    /**
     * Builds a HistoryProto from the index, the enabled flag, the previous values when present,
     * and current values built from this object's bitsets and maps. Before each setter, a builder
     * that has already been built copies its instance first.
     */
    @NonNull
    public final HistoryProto toProto(int index) {
        ProtoMessageBase.Builder historyBuilder = HistoryProto.newBuilder();
        if (historyBuilder.isBuilt) {
            historyBuilder.copyOnWrite();
            historyBuilder.isBuilt = false;
        }
        HistoryProto.setIndex((HistoryProto) historyBuilder.instance, index);
        boolean isEnabled = this.enabled;
        if (historyBuilder.isBuilt) {
            historyBuilder.copyOnWrite();
            historyBuilder.isBuilt = false;
        }
        HistoryProto.setEnabled((HistoryProto) historyBuilder.instance, isEnabled);
        ValuesProto previous = this.proto;
        if (previous != null) {
            if (historyBuilder.isBuilt) {
                historyBuilder.copyOnWrite();
                historyBuilder.isBuilt = false;
            }
            HistoryProto.setPrevious((HistoryProto) historyBuilder.instance, previous);
        }
        ProtoMessageBase.Builder valuesBuilder = ValuesProto.newBuilder();
        // ProtoUtils converts each bitset into a list of longs for the proto.
        List<Long> boolValueWords = ProtoUtils.toLongList(this.boolValues);
        if (valuesBuilder.isBuilt) {
            valuesBuilder.copyOnWrite();
            valuesBuilder.isBuilt = false;
        }
        ValuesProto.setBoolValues((ValuesProto) valuesBuilder.instance, boolValueWords);
        List<Long> boolKnownWords = ProtoUtils.toLongList(this.boolKnown);
        if (valuesBuilder.isBuilt) {
            valuesBuilder.copyOnWrite();
            valuesBuilder.isBuilt = false;
        }
        ValuesProto.setBoolKnown((ValuesProto) valuesBuilder.instance, boolKnownWords);
        Map<Integer, Long> map = this.longValues;
        // Stays null when longValues is null, and that null is what setLongValues then receives.
        ArrayList longProtos = null;
        if (map != null) {
            // Each map entry becomes one LongValueProto holding its index and its value in
            // seconds.
            ArrayList longList = new ArrayList(map.size());
            for (Integer entryIndex : this.longValues.keySet()) {
                int intValue = entryIndex.intValue();
                ProtoMessageBase.Builder longBuilder = LongValueProto.newBuilder();
                if (longBuilder.isBuilt) {
                    longBuilder.copyOnWrite();
                    longBuilder.isBuilt = false;
                }
                LongValueProto.setIndex((LongValueProto) longBuilder.instance, intValue);
                long longValue = this.longValues.get(Integer.valueOf(intValue)).longValue();
                if (longBuilder.isBuilt) {
                    longBuilder.copyOnWrite();
                    longBuilder.isBuilt = false;
                }
                LongValueProto.setValue((LongValueProto) longBuilder.instance, longValue);
                longList.add((LongValueProto) longBuilder.build());
            }
            longProtos = longList;
        }
        if (valuesBuilder.isBuilt) {
            valuesBuilder.copyOnWrite();
            valuesBuilder.isBuilt = false;
        }
        ValuesProto.setLongValues((ValuesProto) valuesBuilder.instance, longProtos);
        // Defaults to an empty list when listValues is null, unlike the long values above.
        List listProtos = Collections.emptyList();
        if (this.listValues != null) {
            listProtos = new ArrayList(this.listValues.size());
            for (Integer entryIndex : this.listValues.keySet()) {
                ProtoMessageBase.Builder listBuilder = LongListProto.newBuilder();
                int intValue = entryIndex.intValue();
                if (listBuilder.isBuilt) {
                    listBuilder.copyOnWrite();
                    listBuilder.isBuilt = false;
                }
                LongListProto.setIndex((LongListProto) listBuilder.instance, intValue);
                List<Long> list = this.listValues.get(entryIndex);
                if (list != null) {
                    // Sorting happens in place on the stored list, so listValues stays sorted
                    // after this call.
                    Collections.sort(list);
                    if (listBuilder.isBuilt) {
                        listBuilder.copyOnWrite();
                        listBuilder.isBuilt = false;
                    }
                    LongListProto.setValues((LongListProto) listBuilder.instance, list);
                }
                listProtos.add((LongListProto) listBuilder.build());
            }
        }
        if (valuesBuilder.isBuilt) {
            valuesBuilder.copyOnWrite();
            valuesBuilder.isBuilt = false;
        }
        ValuesProto.setListValues((ValuesProto) valuesBuilder.instance, listProtos);
        if (historyBuilder.isBuilt) {
            historyBuilder.copyOnWrite();
            historyBuilder.isBuilt = false;
        }
        // The current values are built and attached last, after index, enabled and previous.
        HistoryProto.setCurrent((HistoryProto) historyBuilder.instance, (ValuesProto) valuesBuilder.build());
        return (HistoryProto) historyBuilder.build();
    }

    /**
     * Folds one entry into the state for entry.getIndex(); any part of the entry that is null
     * leaves its matching state untouched.
     */
    public final void addEntry(@NonNull HistoryEntry entry) {
        int index = entry.getIndex();
        Boolean known = entry.knownFlag;
        if (known != null) {
            this.boolKnown.set(index, known.booleanValue());
        }
        Boolean value = entry.valueFlag;
        if (value != null) {
            this.boolValues.set(index, value.booleanValue());
        }
        if (entry.maxTimestamp != null) {
            Long current = this.longValues.get(Integer.valueOf(index));
            // Division by 1000 truncates, and the result is stored only if it is larger: with 100
            // stored, a maxTimestamp of 99500 gives 99 and 100999 gives 100, so neither replaces
            // it.
            long seconds = entry.maxTimestamp.longValue() / 1000;
            if (current == null || seconds > current.longValue()) {
                this.longValues.put(Integer.valueOf(index), Long.valueOf(seconds));
            }
        }
        if (entry.timestamp != null) {
            List<Long> list = this.listValues.get(Integer.valueOf(index));
            // The list is created on first use and stored, so later entries for this index append
            // to the same list.
            if (list == null) {
                list = new ArrayList<>();
                this.listValues.put(Integer.valueOf(index), list);
            }
            // Clearing first leaves the list holding only the timestamp added below.
            if (entry.clearsList()) {
                list.clear();
            }
            // This second clear applies only when experiment flags are active, the key has
            // UNIQUE_TIMESTAMPS enabled, and the entry asks for it.
            if (ExperimentFlags.isActive() && this.owner.service.config.isEnabledForApp(this.key, ConfigKeys.UNIQUE_TIMESTAMPS) && entry.clearsUniqueList()) {
                list.clear();
            }
            // Without the unique-timestamps setting, duplicate seconds are kept: entries at 5000
            // and 5400 both add 5.
            if (!ExperimentFlags.isActive() || !this.owner.service.config.isEnabledForApp(this.key, ConfigKeys.UNIQUE_TIMESTAMPS)) {
                list.add(Long.valueOf(entry.timestamp.longValue() / 1000));
                return;
            }
            // With the setting, a seconds value already in the list is skipped, so 5000 then 5400
            // leave a single 5.
            long timestampSeconds = entry.timestamp.longValue() / 1000;
            if (list.contains(Long.valueOf(timestampSeconds))) {
                return;
            }
            list.add(Long.valueOf(timestampSeconds));
        }
    }
}
