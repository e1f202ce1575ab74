/*
 * Gathers the character patterns and field validators used to check captured identity details,
 * plus a lookup that flags an invalid captured field. The Function1 fields alias the shared
 * instances of the three validator classes. Each validator returns an Android string resource id
 * for the first rule that fails, or 0 when the value passes. PersonalFieldValidator reads these
 * patterns, so changing one changes every text field that uses it.
 */
package au.com.lanvobex.humm;

import au.com.lanvobex.humm.services.models.Capture;

import com.shophumm.R;

import java.util.Iterator;
import java.util.List;
import java.util.regex.Pattern;
import kotlin.jvm.functions.Function1;

public final class CaptureValidator {

    /**
     * Every pattern is applied with matches(), so the whole value must consist of these
     * characters, and the dash at the end of the class is literal; licence numbers use this one.
     */
    public static final Pattern ALPHANUMERIC_SPACE_DASH_PATTERN = Pattern.compile("[a-zA-Z0-9 -]+");
    public static final Pattern ALPHANUMERIC_PATTERN = Pattern.compile("[a-zA-Z0-9]+");
    /**
     * Allows ASCII letters, digits, space, hyphen, apostrophe and double quote, so "O'Brien-Smith"
     * matches but a name with an accented letter such as é does not.
     */
    public static final Pattern NAME_CHARACTERS_PATTERN = Pattern.compile("[a-zA-Z0-9 \\-'\"]+");

    /**
     * Each alias is the same object as the named constant, so its rules live in that class's
     * index-driven switch.
     */
    public static final Function1<FieldValue.TextValue, Integer> firstNameValidator = PersonalFieldValidator.FIRST_NAME;
    public static final Function1<FieldValue.TextValue, Integer> lastNameValidator = PersonalFieldValidator.LAST_NAME;
    public static final Function1<FieldValue.TextValue, Integer> middleNameValidator = PersonalFieldValidator.MIDDLE_NAME;
    public static final Function1<FieldValue.TextValue, Integer> fullNameValidator = PersonalFieldValidator.FULL_NAME;
    public static final Function1<FieldValue.ChoiceValue, Integer> stateValidator = SelectionFieldValidator.STATE;
    public static final Function1<FieldValue.DateValue, Integer> dateOfBirthValidator = DateFieldValidator.DATE_OF_BIRTH;
    public static final Function1<FieldValue.DateValue, Integer> expiryDateValidator = DateFieldValidator.EXPIRY_DATE;
    public static final Function1<FieldValue.ChoiceValue, Integer> genderValidator = SelectionFieldValidator.GENDER;
    public static final Function1<FieldValue.ChoiceValue, Integer> colourValidator = SelectionFieldValidator.COLOUR;
    public static final Function1<FieldValue.TextValue, Integer> licenceNumberValidator = PersonalFieldValidator.LICENCE_NUMBER;
    public static final Function1<FieldValue.TextValue, Integer> passportNumberValidator = PersonalFieldValidator.PASSPORT_NUMBER;
    public static final Function1<FieldValue.TextValue, Integer> medicareCardNumberValidator = PersonalFieldValidator.MEDICARE_CARD_NUMBER;
    public static final Function1<FieldValue.TextValue, Integer> medicareReferenceValidator = PersonalFieldValidator.MEDICARE_REFERENCE;

    // Returns the "invalid" label when the first field of the given type is present but not valid, else 0.
    public static final int getInvalidCaptureLabel(Capture.DataKey type, List<Capture.Field> fields) {
        if (type == null) {
            Intrinsics.throwParameterIsNullException("type");
            throw null;
        }
        int label = 0;
        if (fields != null) {
            Capture.Field captureField = null;
            Iterator<Capture.Field> iterator = fields.iterator();
            while (iterator.hasNext()) {
                Capture.Field field = iterator.next();
                // Types are compared by reference and the loop stops at the first match, so a
                // later invalid field of the same type is never examined.
                if (field.getType() == type) {
                    captureField = field;
                    break;
                }
            }
            // A null list or an absent field gives 0; for example, with fields [A valid, B
            // invalid], type B gives label_invalid and type C gives 0.
            if (captureField != null && !captureField.isValid()) {
                label = R.string.label_invalid;
            }
        }
        return label;
    }
}
