/*
 * Limits text input to decimal numbers with bounded digit counts. The constructor builds a regular
 * expression once, and filter checks the text each proposed edit would produce against it, then
 * either lets the edit through or cancels it.
 */
package au.com.lanvobex.humm;

import android.text.InputFilter;
import android.text.Spanned;

import java.util.Arrays;
import java.util.regex.Pattern;
import kotlin.jvm.internal.DefaultConstructorMarker;

public final class DecimalDigitsInputFilter implements InputFilter {
    public static final Companion Companion = new Companion(null);
    public final Pattern pattern;

    public DecimalDigitsInputFilter(int maxIntegerLength, int maxFractionalLength) {
        // For maxIntegerLength 5 and maxFractionalLength 2 the pattern is
        // ([0-9]{0,5})?(\.[0-9]{0,2})?, so "123.45", "12.", "." and the empty string match, while
        // "123.456" and "1,5" do not.
        String format = String.format("([0-9]{0,%s})?(\\%s[0-9]{0,%s})?", Arrays.copyOf(new Object[]{Integer.valueOf(maxIntegerLength), ".", Integer.valueOf(maxFractionalLength)}, 3));
        Intrinsics.checkExpressionValueIsNotNull(format, "java.lang.String.format(format, *args)");
        Pattern compile = Pattern.compile(format);
        Intrinsics.checkExpressionValueIsNotNull(compile, "Pattern.compile(String.f…or, maxFractionalLength))");
        this.pattern = compile;
    }

    @Override // android.text.InputFilter
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        if (source == null) {
            Intrinsics.throwParameterIsNullException("source");
            throw null;
        } else if (dest != null) {
            String filtered = source.subSequence(start, end).toString();
            // The candidate is dest with the range dstart to dend replaced by the incoming
            // characters, which is the text as it would read after the edit; returning null then
            // accepts the edit unchanged.
            StringBuilder sb = new StringBuilder(dest);
            sb.replace(dstart, dend, filtered);
            String result = sb.toString();
            Intrinsics.checkExpressionValueIsNotNull(result, "StringBuilder(dest).repl\u2026teredSequence).toString()");
            if (this.pattern.matcher(result).matches()) {
                return null;
            }
            // An empty source means a deletion, so returning the removed slice of dest puts it
            // back, while a rejected insertion returns "" to add nothing; with limits 3 and 2,
            // deleting the dot from "12.34" gives "1234", which fails, so the dot stays.
            boolean sourceEmpty = false;
            if (source.length() == 0) {
                sourceEmpty = true;
            }
            return sourceEmpty ? dest.subSequence(dstart, dend) : "";
        } else {
            Intrinsics.throwParameterIsNullException("dest");
            throw null;
        }
    }

    public static final class Companion {
        public Companion(DefaultConstructorMarker marker) {
        }
    }
}
