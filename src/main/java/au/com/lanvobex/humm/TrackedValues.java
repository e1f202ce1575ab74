package au.com.lanvobex.humm;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Keeps string values in key-value pairs and tracks which keys have changed and when.
 */
public class TrackedValues {

    public Map<String, String> values = new HashMap<>();
    /**
     * Stays null until the first change; null and empty both mean nothing has changed.
     */
    public Set<String> dirtyKeys = null;
    public long lastModified = 0L;

    public TrackedValues() {
    }

    /**
     * Copy constructor
     */
    public TrackedValues(TrackedValues trackedValues) {
        this.values = new HashMap<>(trackedValues.values);
        // The collections are copied, so later changes to either object leave the other untouched.
        this.dirtyKeys = trackedValues.dirtyKeys != null ? new HashSet<>(trackedValues.dirtyKeys) : null;
        this.lastModified = trackedValues.lastModified;
    }

    /**
     * Merge the changed values of another [TrackedValues] into this one.
     */
    public void merge(TrackedValues trackedValues) {
        if (trackedValues == null) return;
        // Nothing is merged unless the other side has dirty keys; its clean values are ignored.
        if (trackedValues.dirtyKeys == null || trackedValues.dirtyKeys.isEmpty()) return;
        for (String dirtyKey : trackedValues.dirtyKeys) {
            // Goes through putValue, so only keys whose value really differs become dirty here.
            putValue(dirtyKey, trackedValues.values.get(dirtyKey));
        }
        // lastModified is taken from the source even when no value here changed.
        lastModified = trackedValues.lastModified;
    }

    public void markDirty(String dirtyKey) {
        if (dirtyKeys == null) {
            dirtyKeys = new HashSet<String>();
        }
        dirtyKeys.add(dirtyKey);
    }

    /**
     * Put a value for the provided key and mark it dirty if the value has changed.
     */
    public void putValue(String key, String value) {
        String oldValue = values.get(key);
        // A change means one value is null and the other is not, or both are non-null and unequal;
        // null to null is no change.
        if (((value == null) ^ (oldValue == null)) || (oldValue != null && !oldValue.equals(value))) {
            lastModified = System.currentTimeMillis();
            values.put(key, value);
            if (dirtyKeys == null) {
                dirtyKeys = new HashSet<String>();
            }
            dirtyKeys.add(key);
        }
    }

    /**
     * Getter that pulls value straight from [values]
     */
    public String getValue(String key) {
        return values.get(key);
    }

    /**
     * Clear the dirty state.
     */
    public void clearChanges() {
        // Values are kept; only the change tracking resets.
        this.lastModified = 0L;
        this.dirtyKeys = null;
    }
}
