package au.com.lanvobex.humm;

/**
 * Copies a range of a byte array into a new array.
 */
public interface ByteCopier {
    byte[] copyFrom(byte[] bytes, int offset, int size);
}
