/*
 * Copies a byte range into a new array.
 */
package au.com.lanvobex.humm;

import java.util.Arrays;

public final class ArrayCopier implements ByteCopier {
    public ArrayCopier(ByteStringAccessor accessor) {
        super();
    }

    @Override
    public final byte[] copyFrom(byte[] bytes, int offset, int size) {
        // Copies size bytes starting at offset; offset 2 and size 3 return indexes 2 to 4.
        return Arrays.copyOfRange(bytes, offset, size + offset);
    }
}
