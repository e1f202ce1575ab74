/*
 * Draws a delimiter in front of selected characters without changing the text, so digits show in
 * groups. Companion.insertSpans clears old GroupingSpans from an Editable and puts a new span on
 * each character whose index is a positive multiple of the group size. getSize widens each spanned
 * character by the delimiter's width so layout leaves room, and draw paints the delimiter and then
 * the character after it.
 */
package au.com.lanvobex.humm;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.Editable;
import android.text.Spanned;
import android.text.style.ReplacementSpan;
import kotlin.jvm.internal.DefaultConstructorMarker;

public final class GroupingSpan extends ReplacementSpan {
    public static final Companion Companion = new Companion(null);
    public final String delimiter;

    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        if (canvas == null) {
            Intrinsics.throwParameterIsNull("canvas");
            throw null;
        } else if (paint == null) {
            Intrinsics.throwParameterIsNull("paint");
            throw null;
        } else if (text == null) {
            text = "";
        }
        // The grouped text is shifted right by the delimiter's width; the delimiter is drawn in front of it
        float counter = x + paint.measureText(this.delimiter);
        canvas.drawText(text, start, end, counter, (float) y, paint);
        canvas.drawText(this.delimiter, x, (float) y, paint);
    }

    public int getSize(Paint paint, CharSequence charSequence, int start, int end, Paint.FontMetricsInt fontMetricsInt) {
        if (paint != null) {
            // Each width is truncated to int on its own. For example, a character of 10.6 and a
            // delimiter of 5.7 give 10 + 5 = 15.
            return (int) paint.measureText(charSequence, start, end) + ((int) paint.measureText(this.delimiter));
        }
        Intrinsics.throwParameterIsNull("paint");
        throw null;
    }

    public GroupingSpan(String delimiter) {
        if (delimiter == null) {
            Intrinsics.throwParameterIsNull("delimiter");
            throw null;
        }
        this.delimiter = delimiter;
    }

    public static final class Companion {
        public Companion(DefaultConstructorMarker constructorMarker) {
        }

        public static void insertSpans(Companion companion, Editable editable, int groupingSize, String str, int mask) {
            // When bit 4 of mask is set, str is ignored and a single space is the delimiter;
            // otherwise str is used and must not be null.
            String delimiter = (mask & 4) != 0 ? " " : str;
            if (delimiter == null) {
                Intrinsics.throwParameterIsNull("delimiter");
                throw null;
            }
            int length = editable.length();
            // Old spans are removed at every position before new ones are added, so after an edit
            // shifts characters no delimiter is left at a stale index. groupingSize must be
            // positive, because zero makes the modulo throw ArithmeticException once i reaches 1.
            for (int i = 0; i < length; i++) {
                Object[] allGroupingSpans = editable.getSpans(i, i + 1, GroupingSpan.class);
                Intrinsics.checkNotNullExpressionValue(allGroupingSpans, "it.getSpans(i, i + 1, GroupingSpan::class.java)");
                for (Object groupingSpan : allGroupingSpans) {
                    editable.removeSpan((GroupingSpan) groupingSpan);
                }
                // With groupingSize 4 and the text "12345678", only index 4 gets a span, so the
                // text displays as "1234 5678" with the space delimiter.
                if (i > 0 && i % groupingSize == 0) {
                    editable.setSpan(new GroupingSpan(delimiter), i, i + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
        }
    }
}
