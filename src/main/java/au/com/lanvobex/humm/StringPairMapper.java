/*
 * Converts a String map into an array of StringPair, one per entry in the map's iteration order,
 * with null or empty maps giving an empty array. Each key and value passes a null check before
 * pairing, and the finished array is then scanned for null slots.
 */
package au.com.lanvobex.humm;

import com.wellenix.ides.data.StringPair;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public final class StringPairMapper {
    public static final StringPair[] toPairs(HashMap<String, String> map) {
        StringPair[] pairs;
        if (map == null || map.isEmpty()) {
            pairs = new StringPair[0];
        } else {
            int i = 0;
            pairs = new StringPair[map.size()];
            Set<Map.Entry<String, String>> entries = map.entrySet();
            Intrinsics.checkExpressionValueIsNotNull(entries, "map.entries");
            int index = 0;
            // HashMap iteration order is unspecified, so pair order need not match the order
            // entries were put in.
            for (Map.Entry<String, String> entry : entries) {
                String key = entry.getKey();
                Intrinsics.checkExpressionValueIsNotNull(key, "value.key");
                String value = entry.getValue();
                Intrinsics.checkExpressionValueIsNotNull(value, "value.value");
                pairs[index] = new StringPair(key, value);
                index++;
            }
            int length = pairs.length;
            while (i < length) {
                StringPair pair = pairs[i];
                if (pair != null) {
                    i++;
                } else {
                    throw new IllegalArgumentException("null element found in " + pairs + '.');
                }
            }
        }
        return pairs;
    }
}
