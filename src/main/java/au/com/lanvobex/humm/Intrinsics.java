package au.com.lanvobex.humm;

/**
 * Null checks and equality that the Java code calls under its own names. Each one does what
 * kotlin.jvm.internal.Intrinsics does for the same check and delegates to it.
 */
public final class Intrinsics {

    private Intrinsics() {
    }

    /**
     * Throws for a non-null parameter that was given null.
     */
    public static void throwParameterIsNullException(String paramName) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(null, paramName);
    }

    public static void throwParameterIsNull(String paramName) {
        throwParameterIsNullException(paramName);
    }

    public static void throwParameterIsNullNPE(String paramName) {
        throwParameterIsNullException(paramName);
    }

    public static void throwIfNullParam(String paramName) {
        throwParameterIsNullException(paramName);
    }

    public static void checkNotNullParameter(Object value, String paramName) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(value, paramName);
    }

    /**
     * Throws IllegalStateException when a platform call returned null.
     */
    public static void checkExpressionValueIsNotNull(Object value, String expression) {
        kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull(value, expression);
    }

    public static void checkNotNullExpressionValue(Object value, String expression) {
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(value, expression);
    }

    public static boolean areEqual(Object first, Object second) {
        return kotlin.jvm.internal.Intrinsics.areEqual(first, second);
    }

    public static void throwNpe() {
        kotlin.jvm.internal.Intrinsics.throwNpe();
    }

    /**
     * Throws for a lateinit property read before it was set.
     */
    public static void throwUninitializedPropertyAccessException(String propertyName) {
        kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException(propertyName);
    }

}
