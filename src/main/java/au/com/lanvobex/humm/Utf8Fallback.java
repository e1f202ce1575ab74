/*
 * Array-based UTF-8 processor: partialState walks the bytes one character at a time, checking lead
 * ranges, continuation bytes and the decoded value. A character split across calls is resumed by
 * rebuilding its held bytes from the packed state. encodeInto writes each char or surrogate pair
 * as one to four bytes and throws on unpaired surrogates or lack of room.
 */
package au.com.lanvobex.humm;

/**
 * The UTF-8 processor that reads and writes arrays index by index (no direct memory access).
 */
public class Utf8Fallback extends Utf8Encoder {

    @Override
    public int partialState(int state, byte[] bytes, int index, int limit) {
        if (state != 0) {
            // A partial state packs the lead byte of an unfinished character and the continuation
            // bytes already read, as Utf8Utils.partialStateOf does: start again from them.
            byte second = (byte) ~(state >> 8);
            byte third = (byte) (state >> 16);
            // pending counts the bytes already held: only the lead when second is zero, lead and
            // second when third is zero, else three; e.g. lead E2 and second 82 give pending 2 and
            // joined starts E2 82.
            int pending = second == 0 ? 1 : third == 0 ? 2 : 3;
            byte[] joined = new byte[limit - index + pending];
            joined[0] = (byte) state;
            if (pending > 1) joined[1] = second;
            if (pending > 2) joined[2] = third;
            System.arraycopy(bytes, index, joined, pending, limit - index);
            // Revalidating the joined array from state 0 reuses the main loop; a character still
            // unfinished yields a new partial state built from joined.
            return partialState(0, joined, 0, joined.length);
        }
        int i = index;
        while (i < limit) {
            int lead = bytes[i] & 0xFF;
            int extra;
            int min;
            // Leads C2–DF take one continuation byte, E0–EF two and F0–F4 three; 80–C1 (stray
            // continuations and overlong two-byte leads) and F5–FF are rejected.
            if (lead < 0x80) {
                i++;
                continue;
            } else if (lead >= 0xC2 && lead <= 0xDF) {
                extra = 1;
                min = 0x80;
            } else if (lead >= 0xE0 && lead <= 0xEF) {
                extra = 2;
                min = 0x800;
            } else if (lead >= 0xF0 && lead <= 0xF4) {
                extra = 3;
                min = 0x10000;
            } else {
                return -1;
            }
            // Example: lead E2 with limit = i + 2 gives i + 2 >= limit, so only one of its two
            // continuation bytes is present.
            if (i + extra >= limit) {
                // The bytes end inside this character.
                return Utf8Utils.partialStateOf(bytes, i + 1, limit);
            }
            // 0x3F >> extra keeps the lead's payload bits: 0x1F for two-byte, 0x0F for three-byte
            // and 0x07 for four-byte leads.
            int codePoint = lead & (0x3F >> extra);
            for (int k = 1; k <= extra; k++) {
                int next = bytes[i + k] & 0xFF;
                if ((next & 0xC0) != 0x80) {
                    return -1;
                }
                codePoint = (codePoint << 6) | (next & 0x3F);
            }
            // Rejects overlong forms (E0 80 80 decodes to 0, below 0x800), values above U+10FFFF
            // such as F4 90 80 80, and surrogate code points.
            if (codePoint < min || codePoint > 0x10FFFF || (codePoint >= 0xD800 && codePoint <= 0xDFFF)) {
                return -1;
            }
            i += extra + 1;
        }
        return 0;
    }

    @Override
    public int encodeInto(CharSequence in, byte[] out, int offset, int length) {
        // Bytes go into out from offset up to limit; the returned j is an end index, not a count.
        int limit = offset + length;
        int j = offset;
        int size = in.length();
        for (int i = 0; i < size; i++) {
            char c = in.charAt(i);
            int codePoint = c;
            if (Character.isHighSurrogate(c)) {
                // A high surrogate needs a low one right after it; the pair is combined and i
                // skips the low half.
                if (i + 1 == size || !Character.isLowSurrogate(in.charAt(i + 1))) {
                    throw new UnpairedSurrogateException(i, size);
                }
                codePoint = Character.toCodePoint(c, in.charAt(++i));
            } else if (Character.isLowSurrogate(c)) {
                throw new UnpairedSurrogateException(i, size);
            }
            // Example: U+00E9 needs 2 bytes, U+20AC 3, and a surrogate pair 4.
            int needed = codePoint < 0x80 ? 1 : codePoint < 0x800 ? 2 : codePoint < 0x10000 ? 3 : 4;
            // Room is checked before any byte of a character is written, so no character is
            // written only in part.
            if (j + needed > limit) {
                throw new ArrayIndexOutOfBoundsException("Failed writing " + c + " at index " + j);
            }
            if (needed == 1) {
                out[j++] = (byte) codePoint;
            } else if (needed == 2) {
                // Example U+00E9: 0xC0 | 0x03 gives C3, then 0x80 | 0x29 gives A9.
                out[j++] = (byte) (0xC0 | (codePoint >>> 6));
                out[j++] = (byte) (0x80 | (codePoint & 0x3F));
            } else if (needed == 3) {
                out[j++] = (byte) (0xE0 | (codePoint >>> 12));
                out[j++] = (byte) (0x80 | ((codePoint >>> 6) & 0x3F));
                out[j++] = (byte) (0x80 | (codePoint & 0x3F));
            } else {
                out[j++] = (byte) (0xF0 | (codePoint >>> 18));
                out[j++] = (byte) (0x80 | ((codePoint >>> 12) & 0x3F));
                out[j++] = (byte) (0x80 | ((codePoint >>> 6) & 0x3F));
                out[j++] = (byte) (0x80 | (codePoint & 0x3F));
            }
        }
        return j;
    }
}
