/*
 * Holds the option lists that a Medicare capture screen draws from, loaded once from string-array
 * resources at construction. It also checks Medicare numbers and formats dates into one fixed text
 * pattern. Agreement-link requests are forwarded to entryViewModel, which must be assigned before
 * showAgreementLink is called.
 */
package au.com.lanvobex.humm;

import android.app.Application;

import com.shophumm.R;

import org.threeten.bp.format.DateTimeFormatter;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import kotlin.collections.ArraysKt;
import kotlin.collections.MapsKt;
import org.threeten.bp.LocalDateTime;
import org.threeten.bp.ZonedDateTime;

public abstract class BaseMedicareViewModel extends AgreementViewModel {
    public EntryViewModel entryViewModel;
    public final List<String> medicareColors;
    public final List<String> states;
    public final List<String> titles;
    public final Map<String, String> genderCodes;

    public BaseMedicareViewModel(Application application) {
        super(application);
        String[] colors = getApp().getContext().getResources().getStringArray(R.array.array_medicare_colors);
        medicareColors = ArraysKt.asList(colors);
        String[] stateNames = getApp().getContext().getResources().getStringArray(R.array.array_states);
        states = ArraysKt.asList(stateNames);
        String[] titleNames = getApp().getContext().getResources().getStringArray(R.array.array_titles);
        titles = ArraysKt.asList(titleNames);
        String[] genders = getApp().getContext().getResources().getStringArray(R.array.array_genders);
        String[] genderCodeValues = getApp().getContext().getResources().getStringArray(R.array.array_genders_codes);
        // Pairs each gender name with the code at the same index; zip stops at the shorter array,
        // and if a name repeats, the last code wins.
        genderCodes = MapsKt.toMap(ArraysKt.zip(genders, genderCodeValues));
    }

    /**
     * Checks the length of a Medicare number and compares the weighted sum of its first
     * eight digits with its ninth digit.
     */
    public static final boolean isValidMedicareNumber(String number) {
        int length = number.length();
        boolean valid = false;
        // Only 10- or 11-character numbers are checked; any other length returns false.
        if (10 <= length && 11 >= length) {
            Integer[] weights = {1, 3, 7, 9, 1, 3, 7, 9};
            ArrayList<Integer> products = new ArrayList<>(8);
            int weightIndex = 0;
            int charIndex = 0;
            // Multiplies each of the first eight digits by the weights 1,3,7,9 repeated; e.g.
            // "2123456701" gives 2+3+14+27+4+15+42+63 = 170, and 170 % 10 = 0 matches the ninth
            // digit 0, so it is valid.
            while (weightIndex < 8) {
                int weight = weights[weightIndex].intValue();
                products.add(Character.getNumericValue(number.charAt(charIndex)) * weight);
                weightIndex++;
                charIndex++;
            }
            Iterator<Integer> iterator = products.iterator();
            int sum = 0;
            while (iterator.hasNext()) {
                sum += iterator.next().intValue();
            }
            // The check digit is the ninth character (index 8); characters after it are not
            // examined here.
            if (sum % 10 == Character.getNumericValue(number.charAt(8))) {
                valid = true;
            }
        }
        return valid;
    }

    public final String formatDateTime(ZonedDateTime timestamp) {
        if (timestamp != null) {
            LocalDateTime local = timestamp.toLocalDateTime();
            // Formats the wall-clock time in the timestamp's own zone and appends a literal Z
            // without converting to UTC; e.g. 10:00 at +10:00 comes out as "T10:00:00Z".
            DateTimeFormatter formatter = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss'Z'");
            Objects.requireNonNull(formatter, "formatter");
            String formatted = formatter.format(local);
            if (formatted != null) {
                return formatted;
            }
        }
        // A null timestamp yields an empty string rather than an exception.
        return "";
    }

    /**
     * An identity document's expiry as the capture stores dates ("yyyy-MM-dd'T'HH:mm:ss'Z'").
     */
    public final String formatDate(ExpiryDate expiry) {
        // Formats the start of the expiry day in the same pattern as formatDateTime.
        return DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss'Z'").format(expiry.atStartOfDay().toThreeten());
    }

    /**
     * The same for a date the capture form holds as a LocalDate (FieldValue.DateValue).
     */
    public final String formatDate(org.threeten.bp.LocalDate date) {
        // Wraps the date as an ExpiryDate so both overloads share one formatting path.
        return formatDate(ExpiryDate.of(date));
    }

    public final EntryViewModel getEntryViewModel() {
        return entryViewModel;
    }

    public final CardLength getExpiryDateLength(String colour) {
        // Only the exact, case-sensitive "Green" gets the medium length; any other value, null
        // included, gets the long one.
        return "Green".equals(colour) ? CardLength.MEDIUM : CardLength.LONG;
    }

    @Override
    public void showAgreementLink(String payPeriod, AgreementViewModel.AgreementScreen agreementScreen) {
        // A null entryViewModel throws here.
        this.entryViewModel.showAgreementLink(payPeriod, agreementScreen);
    }
}
