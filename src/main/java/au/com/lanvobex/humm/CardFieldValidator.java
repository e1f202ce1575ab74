/*
 * Checks one field of an EditCardViewModel's card form as a zero-argument function and returns a
 * string resource id for the first rule the field breaks, or 0 when it passes. The fieldId given
 * at construction picks the field: 0 is CVC, 1 expiry, 2 cardholder name and 3 card number.
 * EditCardViewModel builds one instance per field with itself as owner, and its validateForm calls
 * invoke on each one.
 */
package au.com.lanvobex.humm;

import com.shophumm.R;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class CardFieldValidator extends Lambda<Integer> implements Function0<Integer> {
    /**
     * Selects the branch in invoke; any value other than 0 to 3 reaches the default branch, which
     * throws a NullPointerException.
     */
    public final int fieldId;
    /**
     * Cast to EditCardViewModel in every branch, so it must be one or invoke throws
     * ClassCastException.
     */
    public final Object owner;

    public CardFieldValidator(int fieldId, Object owner) {
        // Zero is the arity passed to the Kotlin Lambda base, matching Function0.
        super(0);
        this.fieldId = fieldId;
        this.owner = owner;
    }

    // Returns the error message resource for the selected card field, or 0 when it is valid
    @Override
    public final Integer invoke() {
        int i = this.fieldId;
        switch (i) {
            case 0:
                EditCardViewModel cvcViewModel = (EditCardViewModel) this.owner;
                boolean cvcEmpty = false;
                if (cvcViewModel.cardForm.getCvc().length() == 0) {
                    cvcEmpty = true;
                }
                // An empty CVC gives the mandatory message before isCvcValid is consulted; a
                // non-empty CVC gives 0 if valid, else the invalid message.
                return cvcEmpty ? Integer.valueOf(R.string.label_cvc_mandatory) : cvcViewModel.cardForm.isCvcValid() ? 0 : Integer.valueOf(R.string.label_invalid_cvc);
            case 2:
                EditCardViewModel nameViewModel = (EditCardViewModel) this.owner;
                Integer nameError = 0;
                // Checks run in order and the first failure wins, so a 60-character name that also
                // fails isNameValid reports invalid, not too long; a valid 51-character name
                // reports too long, and one of 50 passes.
                if (!nameViewModel.cardForm.isNamePopulated()) {
                    nameError = Integer.valueOf(R.string.label_card_name_mandatory);
                } else if (!nameViewModel.cardForm.isNameValid()) {
                    nameError = Integer.valueOf(R.string.label_invalid_card_name);
                } else if (nameViewModel.cardForm.getName().length() > 50) {
                    nameError = Integer.valueOf(R.string.label_name_cannot_be_long);
                }
                return nameError;
            case 3:
                EditCardViewModel numberViewModel = (EditCardViewModel) this.owner;
                boolean isEmpty = numberViewModel.cardForm.getNumber().length() == 0;
                Integer numberError = 0;
                if (isEmpty) {
                    numberError = Integer.valueOf(R.string.label_card_number_mandatory);
                } else if (!numberViewModel.cardForm.isNumberValid()) {
                    numberError = Integer.valueOf(R.string.label_invalid_card_number);
                } else if (numberViewModel.cardForm.getType() == null) {
                    numberError = Integer.valueOf(R.string.label_sorry_only_visa_mastercard);
                }
                return numberError;
            case 1:
                EditCardViewModel expiryViewModel = (EditCardViewModel) this.owner;
                Integer expiryError = 0;
                // Same first-failure order: missing, then malformed, then a well-formed date on a
                // card that isCardActive rejects.
                if (!expiryViewModel.cardForm.isExpiryPopulated()) {
                    expiryError = Integer.valueOf(R.string.label_expiry_date_mandatory);
                } else if (!expiryViewModel.cardForm.isExpiryValid()) {
                    expiryError = Integer.valueOf(R.string.label_invalid_expiry_date);
                } else if (!expiryViewModel.cardForm.isCardActive()) {
                    expiryError = Integer.valueOf(R.string.label_sorry_your_card_expired);
                }
                return expiryError;
            default:
                throw null;
        }
    }
}
