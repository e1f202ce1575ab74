/*
 * Validates free-text personal and identity-document fields, returning the string resource id of
 * the first failing rule or 0. The eight shared instances differ only by index, which picks the
 * branch in invoke. Most branches check emptiness first, then length, then the allowed characters
 * using CaptureValidator's patterns. Medicare card numbers instead leave the last check to
 * BaseMedicareViewModel.isValidMedicareNumber. Middle name is the one field that may be left
 * empty.
 */
package au.com.lanvobex.humm;

import com.shophumm.R;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class PersonalFieldValidator extends Lambda<Integer> implements Function1<FieldValue.TextValue, Integer> {
    /**
     * Each constant's index must match its case label in invoke; for example 3 selects licence
     * rules and 6 selects middle-name rules.
     */
    public static final PersonalFieldValidator FIRST_NAME = new PersonalFieldValidator(0);
    public static final PersonalFieldValidator FULL_NAME = new PersonalFieldValidator(1);
    public static final PersonalFieldValidator LAST_NAME = new PersonalFieldValidator(2);
    public static final PersonalFieldValidator LICENCE_NUMBER = new PersonalFieldValidator(3);
    public static final PersonalFieldValidator MEDICARE_CARD_NUMBER = new PersonalFieldValidator(4);
    public static final PersonalFieldValidator MEDICARE_REFERENCE = new PersonalFieldValidator(5);
    public static final PersonalFieldValidator MIDDLE_NAME = new PersonalFieldValidator(6);
    public static final PersonalFieldValidator PASSPORT_NUMBER = new PersonalFieldValidator(7);
    public final int index;

    public PersonalFieldValidator(final int index) {
        super(1);
        this.index = index;
    }

    // Returns the string resource id of the validation error, or 0 when the value is valid.
    @Override
    public final Integer invoke(final FieldValue.TextValue value) {
        int n = 0;
        switch (this.index) {
            case 0: {
                final FieldValue.TextValue textValue = value;
                if (textValue == null) {
                    Intrinsics.throwParameterIsNullException("name");
                    throw null;
                }
                // The value string must be non-null because length() is called on it directly.
                // Checks run in order: empty, then more than 50 characters, then characters
                // outside NAME_CHARACTERS_PATTERN. "Anne-Marie" gives 0, while 51 letters give the
                // length error even though every character is allowed.
                return textValue.value.length() == 0 ?
                        R.string.label_mandatory_first_name :
                        ((textValue.value.length() > 50) ?
                                R.string.label_invalid_first_name_length :
                                (CaptureValidator.NAME_CHARACTERS_PATTERN.matcher(textValue.value).matches() ?
                                        n :
                                        R.string.label_invalid_name_characters));
            }
            case 1: {
                final FieldValue.TextValue textValue = value;
                if (textValue == null) {
                    Intrinsics.throwParameterIsNullException("name");
                    throw null;
                }
                // Same rules as the first name with full-name messages; the 50-character cap also
                // counts the spaces between words.
                return textValue.value.length() == 0 ? R.string.label_mandatory_full_name :
                        ((textValue.value.length() > 50) ?
                                R.string.label_invalid_full_name_length :
                                (CaptureValidator.NAME_CHARACTERS_PATTERN.matcher(textValue.value).matches() ?
                                        n :
                                        R.string.label_invalid_name_characters));
            }
            case 2: {
                final FieldValue.TextValue textValue = value;
                if (textValue == null) {
                    Intrinsics.throwParameterIsNullException("name");
                    throw null;
                }
                // Same rules and 50-character cap as the first name, reporting last-name messages
                // for emptiness and length.
                return textValue.value.length() == 0 ? R.string.label_mandatory_last_name :
                        ((textValue.value.length() > 50) ?
                                R.string.label_invalid_last_name_length :
                                (CaptureValidator.NAME_CHARACTERS_PATTERN.matcher(textValue.value).matches() ?
                                        n :
                                        R.string.label_invalid_name_characters));
            }
            case 3: {
                final FieldValue.TextValue textValue = value;
                if (textValue == null) {
                    Intrinsics.throwParameterIsNullException("number");
                    throw null;
                }
                // Here n is reused to hold the length, which must be 2 to 30 inclusive before
                // characters are checked. "AB 12-3" gives 0, "A" gives the length error, and
                // "AB_12" gives the characters error. Because length comes first, a single "_"
                // reports length.
                return textValue.value.length() == 0 ? R.string.label_mandatory_licence_number :
                        (((2 <= (n = textValue.value.length())) && (30 >= n)) ?
                                (CaptureValidator.ALPHANUMERIC_SPACE_DASH_PATTERN
                                        .matcher(textValue.value).matches() ?
                                        0 : R.string.label_invalid_licence_number_characters) :
                                R.string.label_invalid_licence_number_length);
            }
            case 4: {
                final FieldValue.TextValue textValue = value;
                if (textValue == null) {
                    Intrinsics.throwParameterIsNullException("number");
                    throw null;
                }
                // Exactly 10 characters are required, with separate messages for too short and too
                // long. Only a 10-character value reaches the BaseMedicareViewModel helper, which
                // decides the final result.
                return textValue.value.length() == 0 ? R.string.label_mandatory_medicare_card_number :
                        ((textValue.value.length() < 10) ?
                                R.string.label_invalid_medicare_card_number_length_short :
                                ((textValue.value.length() > 10) ?
                                        R.string.label_invalid_medicare_card_number_length_long :
                                        (BaseMedicareViewModel.isValidMedicareNumber(textValue.value) ?
                                                0 : R.string.label_invalid_medicare_card_number)));
            }
            case 5: {
                final FieldValue.TextValue textValue = value;
                if (textValue == null) {
                    Intrinsics.throwParameterIsNullException("number");
                    throw null;
                }
                // Any non-empty run of digits 0 to 9 passes, with no length limit; String.matches
                // needs the whole value to match, so "12" gives 0 and "1a" gives the invalid
                // message.
                return textValue.value.length() == 0 ? R.string.label_mandatory_medicare_reference :
                        (textValue.value.matches("[0-9]+") ? 0 : R.string.label_invalid_medicare_reference_number);
            }
            case 6: {
                final FieldValue.TextValue textValue = value;
                if (textValue == null) {
                    Intrinsics.throwParameterIsNullException("name");
                    throw null;
                }
                // An empty middle name returns n, which is 0 here, instead of a mandatory message.
                // A non-empty one gets the same 50-character and name-character rules as the other
                // names.
                return (textValue.value.length() == 0 ? 1 : 0 ) != 0 ? n :
                        ((textValue.value.length() > 50) ?
                                R.string.label_invalid_middle_name_length :
                                (CaptureValidator.NAME_CHARACTERS_PATTERN
                                        .matcher(textValue.value).matches() ?
                                        n :
                                        R.string.label_invalid_name_characters));
            }
            case 7: {
                final FieldValue.TextValue textValue = value;
                if (textValue == null) {
                    Intrinsics.throwParameterIsNullException("number");
                    throw null;
                }
                // Must be 9 or 10 characters of letters and digits only. "N1234567" (8) is too
                // short, "N12345678" (9) gives 0, and "N12345678-" (10) passes the length checks
                // but fails the characters check.
                return (textValue.value.length() == 0 ? 1 : 0) != 0 ? R.string.label_mandatory_passport_number :
                        ((textValue.value.length() < 9) ?
                                R.string.label_invalid_passport_number_length_short :
                                ((textValue.value.length() > 10) ?
                                        R.string.label_invalid_passport_number_length_long :
                                        (CaptureValidator.ALPHANUMERIC_PATTERN
                                                .matcher(textValue.value).matches() ?
                                                0 : R.string.label_invalid_passport_number_characters)));
            }
            default: {
                throw null;
            }
        }
    }
}
