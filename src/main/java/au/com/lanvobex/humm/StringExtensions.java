package au.com.lanvobex.humm;

import kotlin.text.StringsKt;

/**
 * String tests that the Java code calls in place of the Kotlin string functions. Each one
 * delegates to the Kotlin standard library.
 */
public final class StringExtensions {

    private StringExtensions() {
    }

    public static boolean isBlank(CharSequence text) {
        return StringsKt.isBlank(text);
    }

    public static boolean isNullOrBlank(CharSequence text) {
        return text == null || StringsKt.isBlank(text);
    }

    public static boolean startsWith(String text, String prefix, boolean ignoreCase) {
        return StringsKt.startsWith(text, prefix, ignoreCase);
    }

    public static boolean startsWithIgnoreCase(String text, String prefix, boolean ignoreCase) {
        return startsWith(text, prefix, ignoreCase);
    }

    /**
     * True when text starts with the given URL or address.
     */
    public static boolean matches(String text, String prefix, boolean ignoreCase) {
        return startsWith(text, prefix, ignoreCase);
    }

    public static boolean contains(CharSequence text, CharSequence other, boolean ignoreCase) {
        return StringsKt.contains(text, other, ignoreCase);
    }

    public static int indexOf(CharSequence text, String other, int startIndex, boolean ignoreCase) {
        return StringsKt.indexOf(text, other, startIndex, ignoreCase);
    }

    /**
     * Text with every occurrence of oldValue replaced. mask is the default-argument mask of the
     * call and changes nothing here.
     */
    public static String replaceWith(String text, String oldValue, String newValue, boolean ignoreCase, int mask) {
        return StringsKt.replace(text, oldValue, newValue, ignoreCase);
    }

    /**
     * Text without its first count characters.
     */
    public static String cut(String text, int count) {
        return StringsKt.drop(text, count);
    }
}
