/*
 * Normalizer that moves a date-time to a given weekday, forward or backward depending on the
 * lowest bit of the mode. The target weekday is stored as its ISO number.
 */
package au.com.lanvobex.humm;
import kotlin.jvm.internal.DefaultConstructorMarker;
import org.threeten.bp.temporal.Temporal;
import org.threeten.bp.temporal.ChronoUnit;
import org.threeten.bp.temporal.ChronoField;
import org.threeten.bp.DayOfWeek;

public final class DayOfWeekAdjuster implements Normalizer {

    public final int mode;
    public final int dayOfWeek;

    public DayOfWeekAdjuster(int mode, DayOfWeek day, DefaultConstructorMarker marker) {
        super();
        ObjectUtils.requireNonNull(day, "");
        this.mode = mode;
        this.dayOfWeek = day.getValue();
    }

    // Even modes move forward, odd modes move back; modes below 2 keep a matching day as it is.
    @Override
    public Temporal normalize(Temporal temporal) {
        // Day numbers run from 1 (Monday) to 7 (Sunday).
        int currentDay = temporal.get(ChronoField.DAY_OF_WEEK);
        if (mode < 2 && currentDay == dayOfWeek) {
            return temporal;
        } else if ((mode & 1) == 0) {
            // Forward step: from Wednesday (3) to Monday (1) the difference is 2, so 5 days are
            // added; from Monday to Wednesday it is -2, so 2 are added. A matching day that
            // reaches this branch gets 7 added.
            int daysDiff = currentDay - dayOfWeek;
            return temporal.plus(daysDiff >= 0 ? 7 - daysDiff : -daysDiff, ChronoUnit.DAYS);
        } else {
            // Backward step: from Wednesday (3) to Monday (1) the difference is -2, so 2 days are
            // subtracted; from Monday to Wednesday it is 2, so 5 are subtracted.
            int daysDiff = dayOfWeek - currentDay;
            return temporal.minus(daysDiff >= 0 ? 7 - daysDiff : -daysDiff, ChronoUnit.DAYS);
        }
    }
}
