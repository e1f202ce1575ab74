package au.com.lanvobex.humm;

/**
 * The marker a copied library constructor takes (the compiler's synthetic accessor type); callers
 * pass null and it carries nothing.
 */
public final class AccessMarker {
    private AccessMarker() {
    }
}
