package au.com.lanvobex.humm;

import java.util.ArrayList;
import java.util.BitSet;
import java.util.List;

/**
 * Bit sets as the measurement messages hold them: 64-bit words, the lowest bits first.
 */
public final class ProtoUtils {
    private ProtoUtils() {
    }

    public static List<Long> toLongList(BitSet bits) {
        List<Long> words = new ArrayList<>();
        for (long word : bits.toLongArray()) {
            words.add(word);
        }
        return words;
    }
}
