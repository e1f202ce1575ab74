package au.com.lanvobex.humm;

/**
 * What the copied protobuf runtime code may do with direct memory access. This copy uses no
 * sun.misc.Unsafe, so both are false and the safe UTF-8 processor is chosen.
 */
public final class UnsafeSupport {
    public static final boolean hasUnsafe = false;
    public static final boolean hasUnalignedAccess = false;

    private UnsafeSupport() {
    }
}
