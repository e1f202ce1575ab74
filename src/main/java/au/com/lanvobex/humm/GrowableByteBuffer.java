/*
 * Holds a lazily created byte array and its used length, and grows the array only as far as each
 * request needs.
 */
package au.com.lanvobex.humm;

public class GrowableByteBuffer
{
    public byte[] buffer = null;
    public int size = 0;

    // Makes room for minCapacity more bytes after the current size
    public GrowableByteBuffer ensureCapacity(int minCapacity) {
        // Zero or negative requests change nothing, so a null buffer stays null.
        if (minCapacity > 0) {
            byte[] current = this.buffer;
            if (current != null) {
                int capacity = current.length;
                int required = minCapacity + this.size;
                if (capacity < required) {
                    // Exact growth with no spare room: size 10, length 12 and minCapacity 5 make a
                    // 15-byte array holding the 10 used bytes.
                    byte[] newBuffer = new byte[required];
                    System.arraycopy(current, 0, newBuffer, 0, size);
                    buffer = newBuffer;
                }
            } else {
                buffer = new byte[minCapacity];
                size = 0;
            }

        }
        return this;
    }

    public boolean isEmpty()
    {
        return buffer == null || size == 0;
    }
}
