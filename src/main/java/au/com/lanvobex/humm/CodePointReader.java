/*
 * Reads variable-length integers from a string's chars; each call consumes one value and leaves
 * position at the start of the next.
 */
package au.com.lanvobex.humm;

public final class CodePointReader
{
    public final String source;
    public int position;

    public CodePointReader(String source)
    {
        this.source = source;
        position = 0;
    }

    // Values are split into 13-bit chunks; chars below 0xD800 end a value
    public final int readCodePoint()
    {
        int codePoint = source.charAt(position++);
        if (codePoint < 0xD800)
            return codePoint;
        // Keeps the low 13 bits; e.g. 0xD801 then 0x0002 yield 1 | (2 << 13) = 16385.
        codePoint &= 0x1FFF;
        for (int shift = 13; ; shift += 13) {
            char chunk = source.charAt(position++);
            if (chunk < '\uD800')
                return codePoint | (chunk << shift);
            codePoint |= (chunk & 0x1FFF) << shift;
        }
    }
}
