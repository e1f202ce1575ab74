package au.com.lanvobex.humm;

/**
 * The access marker ArrayCopier's constructor takes (the compiler's synthetic accessor type for
 * the byte string's nested copiers); it carries nothing.
 */
public final class ByteStringAccessor {
    private ByteStringAccessor() {
    }
}
