package au.com.lanvobex.humm;

import android.content.Context;
import android.content.res.TypedArray;

/**
 * Small string-building and number helpers that the Java code calls in place of inline
 * StringBuilder chains.
 */
public final class StringBuilders {

    private StringBuilders() {
    }

    /**
     * A new builder that starts with the given text.
     */
    public static StringBuilder newBuilder(String start) {
        return new StringBuilder(start);
    }

    public static StringBuilder builder(String start) {
        return newBuilder(start);
    }

    public static StringBuilder builderOf(String start) {
        return newBuilder(start);
    }

    public static StringBuilder of(String start) {
        return newBuilder(start);
    }

    public static StringBuilder start(String start) {
        return newBuilder(start);
    }

    public static StringBuilder create(String start) {
        return newBuilder(start);
    }

    /**
     * The parts written one after another.
     */
    public static String concat(Object... parts) {
        StringBuilder builder = new StringBuilder();
        appendAll(builder, parts);
        return builder.toString();
    }

    public static String join(Object first, Object second) {
        return concat(first, second);
    }

    /**
     * Appends each part to the builder in order.
     */
    public static void appendAll(StringBuilder builder, Object... parts) {
        for (Object part : parts) {
            builder.append(part);
        }
    }

    public static void append(StringBuilder builder, Object... parts) {
        appendAll(builder, parts);
    }

    /**
     * Appends the value and the closing text, and returns the whole text.
     */
    public static String appendAndBuild(StringBuilder builder, Object value, String end) {
        builder.append(value);
        builder.append(end);
        return builder.toString();
    }

    public static String appendBooleanAndBuild(StringBuilder builder, boolean value, String end) {
        builder.append(value);
        builder.append(end);
        return builder.toString();
    }

    /**
     * Text of the form first + a + second + b, built with the given starting capacity.
     */
    public static String build(int capacity, String first, int a, String second, int b) {
        StringBuilder builder = new StringBuilder(capacity);
        builder.append(first);
        builder.append(a);
        builder.append(second);
        builder.append(b);
        return builder.toString();
    }

    /**
     * (from - to) * fraction + base: with base equal to to, fraction 0 gives to and 1 gives from.
     */
    public static float interpolate(float from, float to, float fraction, float base) {
        return (from - to) * fraction + base;
    }

    /**
     * The integer at index of the attributes, or the integer resource defaultRes when unset.
     */
    public static int readIntAttr(Context context, int defaultRes, TypedArray attributes, int index) {
        return attributes.getInteger(index, context.getResources().getInteger(defaultRes));
    }
}
