/*
 * An immutable date-based amount of years, months and days that can be added to a Temporal. ZERO
 * is kept as one shared instance: ofDays returns it for zero, and readResolve brings it back after
 * deserialization. toString relies on this when it checks identity to print P0D.
 */
package au.com.lanvobex.humm;
import org.threeten.bp.temporal.Temporal;
import org.threeten.bp.temporal.ChronoUnit;

import java.io.Serializable;
import java.util.regex.Pattern;

public final class Period extends ChronoPeriod implements Serializable {

    public static final Period ZERO = new Period(0, 0, 0);

    static {
        // The compiled pattern is not kept.
        Pattern.compile("([-+]?)P(?:([-+]?[0-9]+)Y)?(?:([-+]?[0-9]+)M)?(?:([-+]?[0-9]+)W)?(?:([-+]?[0-9]+)D)?", Pattern.CASE_INSENSITIVE);
    }

    public final int years;

    public final int months;

    public final int days;

    public Period(int years, int months, int days) {
        this.years = years;
        this.months = months;
        this.days = days;
    }

    public static Period ofDays(int days) {
        // (0 | days) is zero only when days is zero, so ofDays(0) returns ZERO and ofDays(3)
        // returns a new Period(0, 0, 3).
        return ((0 | days) == 0 ? ZERO : new Period(0, 0, days));
    }

    private Object readResolve() {
        // Any deserialized all-zero period is replaced by ZERO, so identity checks against ZERO
        // still hold.
        return (years | months | days) == 0 ? ZERO : this;
    }

    @Override  // au.com.lanvobex.humm.ChronoPeriod
    public Temporal addTo(Temporal temporal) {
        ObjectUtils.requireNonNull(temporal, "temporal");
        // When years and months are both set, they are merged into months using long math and
        // added in one step, so 1 year 2 months adds 14 months once. Years alone add YEARS, months
        // alone add MONTHS, and zero parts are skipped.
        if (this.years != 0) {
            if (this.months != 0) {
                temporal = temporal.plus(this.years * 12L + this.months, ChronoUnit.MONTHS);
            } else {
                temporal = temporal.plus(this.years, ChronoUnit.YEARS);
            }
        } else if (this.months != 0) {
            temporal = temporal.plus((long) this.months, ChronoUnit.MONTHS);
        }
        return this.days != 0 ? temporal.plus(this.days, ChronoUnit.DAYS) : temporal;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof Period)) {
            return false;
        }
        Period period = (Period) obj;
        return this.years == period.years && this.months == period.months && this.days == period.days;
    }

    @Override
    public int hashCode() {
        // Rotation places each part in its own bit range. For example, years 1, months 2 and days
        // 3 give 1 + 512 + 196608 = 197121.
        return this.years + Integer.rotateLeft(this.months, 8) + Integer.rotateLeft(this.days, 16);
    }

    @Override
    public String toString() {
        // Non-zero parts print in order, each with its unit letter, so Period(1, 0, 5) gives
        // P1Y5D.
        if (this == ZERO) {
            return "P0D";
        }
        StringBuilder sb = new StringBuilder();
        sb.append('P');
        int years = this.years;
        if (years != 0) {
            sb.append(years);
            sb.append('Y');
        }
        int months = this.months;
        if (months != 0) {
            sb.append(months);
            sb.append('M');
        }
        int days = this.days;
        if (days != 0) {
            sb.append(days);
            sb.append('D');
        }
        return sb.toString();
    }
}
