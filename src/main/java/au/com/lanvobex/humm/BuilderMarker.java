package au.com.lanvobex.humm;

/**
 * The access marker a generated message's Builder constructor takes (the compiler's synthetic
 * accessor type); callers pass null and it carries nothing.
 */
public final class BuilderMarker {
    private BuilderMarker() {
    }
}
