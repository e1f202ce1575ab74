/*
 * Holds a tag equal to this class's simple name and a result key made by appending ".RESULT" to
 * it, both fixed once in the static initializer.
 */
package au.com.lanvobex.humm;

public final class MultipleJourneyDefinitionKeys {
    public static final MultipleJourneyDefinitionKeys INSTANCE = null;
    public static final String RESULT_KEY;
    public static final String TAG;

    static {
        String simpleName = MultipleJourneyDefinitionKeys.class.getSimpleName();
        Intrinsics.checkExpressionValueIsNotNull(simpleName, "MultipleJourneyDefinitio\u2026ce::class.java.simpleName");
        TAG = simpleName;
        RESULT_KEY = StringBuilders.concat(simpleName, ".RESULT");
    }
}
