package au.com.lanvobex.humm;

/**
 * The access marker a constructor takes (the compiler's synthetic accessor type: a generated
 * message's Builder, EventHistory, FieldRef); callers pass null and it carries nothing.
 */
public final class BuilderMarker {
    private BuilderMarker() {
    }
}
