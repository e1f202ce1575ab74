/*
 * Holds the card edit form and validates it for display. updateCardForm lets a caller change
 * cardForm in place and then calls hideMessage. validateForm runs the field validators, publishes
 * the labels of failing fields to errorMessages and returns true only when none failed. When
 * repository is set, only expiry and CVC are checked. The validators read cardForm through this
 * view model, so they see every change made by updateCardForm.
 */
package au.com.lanvobex.humm;

import android.app.Application;

import androidx.lifecycle.MutableLiveData;

import com.shophumm.R;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import kotlin.Pair;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class EditCardViewModel extends AgreementViewModel {
    public final CardDetails cardForm = new CardDetails();
    public final MutableLiveData<List<Integer>> errorMessages = new MutableLiveData<>();
    public String currentToken = "";
    public String pendingToken = "";
    public final MutableLiveData<LoadingState> validationState = new MutableLiveData<>();
    public final MutableLiveData<LoadingState> submitState = new MutableLiveData<>();
    public final MutableLiveData<String> toastMessage = new MutableLiveData<>();
    public final MutableLiveData<AlertData> navigationEvent = new MutableLiveData<>();
    /**
     * Each validator keeps this view model as its owner; validateForm uses the validator instances
     * themselves as map keys.
     */
    public final Function0<Integer> nameValidator = new CardFieldValidator(2, this);
    public final Function0<Integer> numberValidator = new CardFieldValidator(3, this);
    public final Function0<Integer> expiryValidator = new CardFieldValidator(1, this);
    public final Function0<Integer> cvcValidator = new CardFieldValidator(0, this);

    public CreditCard repository;
    public ExpiryDate router;
    public boolean submitting;
    public boolean verifying;
    public boolean visible;
    public boolean cardLoaded;
    public boolean cardChanged;
    public boolean cardSaved;
    /** Whether a new card becomes the default card (AddCardJob). */
    public boolean isDefault;

    public EditCardViewModel(Application application) {
        super(application);
        if (application == null) {
            Intrinsics.throwParameterIsNullException("application");
            throw null;
        }
    }

    public final boolean isInProgress() {
        // True while either the submitting or the verifying flag is set.
        return this.submitting || this.verifying;
    }

    public final boolean isCvcHidden() {
        // The form holds exactly three bullet characters when the CVC is shown masked.
        return Intrinsics.areEqual(this.cardForm.getCvc(), "\u2022\u2022\u2022");
    }

    public final void updateCardForm(Function1<? super CardDetails, Unit> cardForm) {
        // The callback changes the shared cardForm directly; hideMessage runs after it.
        cardForm.invoke(this.cardForm);
        hideMessage();
    }

    public final boolean validateForm() {
        // Maps each validator to the label resource of its field; the published errors are these
        // labels, not the specific message each validator returns.
        Map validatorMap = CollectionUtils.mapOf(new Pair[]{new Pair<>(this.nameValidator, Integer.valueOf(R.string.label_cardholder_name)), new Pair<>(this.numberValidator, Integer.valueOf(R.string.label_card_number)), new Pair<>(this.expiryValidator, Integer.valueOf(R.string.label_expiry_date)), new Pair<>(this.cvcValidator, Integer.valueOf(R.string.label_cvc))});
        // A saved card (repository) keeps its name and masked number: only what updateCardExpiry
        // sends (expiry and CVC) is checked.
        if (this.repository != null) {
            validatorMap.remove(this.nameValidator);
            validatorMap.remove(this.numberValidator);
        }
        // Keep the labels of the fields whose validator reports an error
        LinkedHashMap invalidFields = new LinkedHashMap();
        for (Map.Entry entry : (Set<Map.Entry>) validatorMap.entrySet()) {
            // A non-zero result from a validator means that field failed.
            if (((Number) ((Function0) entry.getKey()).invoke()).intValue() != 0) {
                invalidFields.put(entry.getKey(), entry.getValue());
            }
        }
        // For example, an empty name and a bad CVC publish the cardholder name and CVC labels.
        this.errorMessages.setValue(CollectionUtils.toList(invalidFields.values()));
        Collection<Integer> errors = this.errorMessages.getValue();

        boolean noError = true;
        // A null or empty list counts as no error, so the method returns true.
        if (!(errors == null || errors.isEmpty())) {
            noError = false;
        }
        return noError;
    }
}
