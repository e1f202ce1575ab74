/*
 * Holds fixed settings: a date pattern, an amount limit of 2000.0 and a maximum of 30 days. The
 * values are the same for every context.
 */
package au.com.lanvobex.humm;

import android.content.Context;

import java.util.regex.Pattern;

public final class DateAndLimitConfig {
    public final String dateFormat;
    public final double amountLimit;
    public final int maxDays;

    public DateAndLimitConfig(Context context) {
        if (context == null) {
            Intrinsics.throwParameterIsNullNPE("context");
            throw null;
        }
        // The pattern matches any string of eight or more non-line-terminator characters. It is
        // compiled and checked but not kept in a field.
        Pattern pattern = Pattern.compile("^.{8,}$");
        Intrinsics.checkNotNullExpressionValue(pattern, "Pattern.compile(\"^.{8,}$\")");

        // The letters stand for abbreviated weekday, unpadded day of month, abbreviated month and
        // four-digit year.
        this.dateFormat = "EEE d MMM, yyyy";
        this.amountLimit = 2000.0d;
        this.maxDays = 30;
    }


}
