/*
 * Builds styled text step by step. append adds text and spans it with every given style, appendIf
 * does the same only when its condition holds, and styleFirstMatch styles the first
 * case-insensitive occurrence of a string already in the text. All spans go through setSpans, and
 * applyTo sets the result on a TextView as spannable text. Each builder method returns this, so
 * calls chain.
 */
package au.com.lanvobex.humm;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.widget.TextView;

import java.util.Arrays;

public final class SpannableTextBuilder {
    public final SpannableStringBuilder builder = new SpannableStringBuilder();

    /**
     * Spans start at the length before appending, so they cover exactly the new text: after "Hi "
     * (length 3), appending "Bob" spans 3 to 6.
     */
    public final SpannableTextBuilder append(String text, Object... styles) {
        if (text == null) {
            Intrinsics.throwParameterIsNullException("text");
            throw null;
        }
        if (styles == null) {
            Intrinsics.throwParameterIsNullException("styles");
            throw null;
        }
        int length = this.builder.length();
        this.builder.append(text);
        Object[] copyOf = Arrays.copyOf(styles, styles.length);
        setSpans(length, text, Arrays.copyOf(copyOf, copyOf.length));
        return this;
    }

    public final SpannableTextBuilder appendIf(boolean condition, String text, Object... styles) {
        if (text == null) {
            Intrinsics.throwParameterIsNullException("text");
            throw null;
        }
        if (condition) {
            // styles is read only when the condition is true; otherwise the call changes nothing.
            Object[] copyOf = Arrays.copyOf(styles, styles.length);
            append(text, Arrays.copyOf(copyOf, copyOf.length));
        }
        return this;
    }

    public final SpannableTextBuilder styleFirstMatch(String text, Object... styles) {
        if (text == null) {
            Intrinsics.throwParameterIsNullException("text");
            throw null;
        }
        String content = this.builder.toString();
        Intrinsics.checkExpressionValueIsNotNull(content, "builder.toString()");
        // Both strings are lower-cased with the default locale, so matching ignores case; the span
        // then uses the match start and the length of text.
        String lowerCase = content.toLowerCase();
        Intrinsics.checkExpressionValueIsNotNull(lowerCase, "(this as java.lang.String).toLowerCase()");
        String lowerCaseText = text.toLowerCase();
        Intrinsics.checkExpressionValueIsNotNull(lowerCaseText, "(this as java.lang.String).toLowerCase()");
        int matchIndex = StringExtensions.indexOf(lowerCase, lowerCaseText, 0, false);
        // A miss gives -1 and leaves the text unstyled.
        if (matchIndex >= 0) {
            Object[] copyOf = Arrays.copyOf(styles, styles.length);
            setSpans(matchIndex, text, Arrays.copyOf(copyOf, copyOf.length));
        }
        return this;
    }

    /**
     * Covers start to start plus text length; a style object already attached to the builder is
     * moved to the new range rather than duplicated, so each range needs its own style objects.
     */
    public final void setSpans(int start, String text, Object... styles) {
        for (Object style : styles) {
            // Exclusive at both ends, so text typed at either edge does not take
            // on the style.
            this.builder.setSpan(style, start, text.length() + start, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }

    public final void applyTo(TextView textView) {
        textView.setText(this.builder, TextView.BufferType.SPANNABLE);
    }
}
