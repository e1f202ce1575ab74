/*
 * Validates date-of-birth and expiry-date entries and returns a string resource id for the first
 * failing rule, or 0. The two shared instances differ only by index, which picks the branch in
 * invoke. Each branch checks in order that text was entered, that the text produced a date, and
 * then a range measured from today's date.
 */
package au.com.lanvobex.humm;

import com.shophumm.R;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import org.threeten.bp.LocalDate;
import org.threeten.bp.temporal.ChronoUnit;

public final class DateFieldValidator extends Lambda<Integer> implements Function1<FieldValue.DateValue, Integer> {
    public static final DateFieldValidator DATE_OF_BIRTH = new DateFieldValidator(0);
    public static final DateFieldValidator EXPIRY_DATE = new DateFieldValidator(1);
    public final int index;

    public DateFieldValidator(final int index) {
        // The 1 passed to the Lambda base is the function's arity, matching invoke's single
        // argument.
        super(1);
        this.index = index;
    }

    // Returns the string resource id of the validation error, or 0 when the value is valid.
    @Override
    public final Integer invoke(final FieldValue.DateValue dateValue) {
        int n = 0;
        switch (this.index) {
            case 0: {
                final FieldValue.DateValue dob = dateValue;
                if (dob == null) {
                    Intrinsics.throwParameterIsNullException("dob");
                    throw null;
                }
                long age;
                // Empty text gives the mandatory message and text without a parsed date gives the
                // format message. Otherwise the whole years from birth to today must be 18 to 89
                // inclusive: someone one day short of 18 counts as 17 and fails, and someone who
                // has turned 90 also fails.
                return (dob.text == null || dob.text.length() == 0 ? 1 : 0) != 0 ?
                        R.string.label_mandatory_dob : ((dob.date == null) ?
                        R.string.label_invalid_dob_format : ((18L <= (age = dob.date.until(LocalDate.now(), ChronoUnit.YEARS)) && 89L >= age) ?
                                n :
                                R.string.label_invalid_dob_age_requirement));
            }
            case 1: {
                final FieldValue.DateValue expiry = dateValue;
                if (expiry == null) {
                    Intrinsics.throwParameterIsNullException("expiry");
                    throw null;
                }
                // Empty text is mandatory and an unparsed date is invalid. A past date is expired,
                // but today passes because isBefore is false. The date may be at most 20 years
                // ahead: today plus exactly 20 years passes and one day later fails.
                return (expiry.text == null || expiry.text.length() == 0 ? 1 : 0) != 0 ?
                        R.string.label_mandatory_expiry : ((expiry.date != null) ?
                        (expiry.date.isBefore(LocalDate.now()) ?
                                R.string.label_invalid_expiry_expired :
                                ((expiry.date == null || !expiry.date.isAfter(LocalDate.now().plusYears(20L))) ?
                                        n :
                                        R.string.label_invalid_expiry_date)) :
                        R.string.label_invalid_expiry_date);
            }
            default: {
                throw null;
            }
        }
    }
}
