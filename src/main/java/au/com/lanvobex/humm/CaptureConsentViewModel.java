/*
 * Builds and validates an editable identity-document form from a registration's captured data.
 * loadCapture reads the capture's key/value data and form definitions, picks a field set by the
 * document type's ordinal, collects up to five scanned names and assembles the home address,
 * storing all of it in uiState. setFieldValues later writes user edits into the matching field
 * inputs and publishes the touched keys through changedFields. isValid and validateForm rerun
 * every field validator plus the address check, gathering the failed labels into uiState.errors.
 * uiState is shared mutable state, so loadCapture must run before the other calls have any effect.
 */
package au.com.lanvobex.humm;

import android.app.Application;
import android.content.res.Resources;

import androidx.lifecycle.MutableLiveData;

import au.com.lanvobex.humm.services.models.Capture;

import com.google.gson.Gson;
import com.shophumm.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import kotlin.Pair;
import kotlin.Unit;
import kotlin.collections.EmptyList;
import kotlin.jvm.functions.Function1;

/** View model for identity. */
public final class CaptureConsentViewModel extends BaseMedicareViewModel {
  /**
   * Holds the keys passed to the last setFieldValues call, in update order, with duplicates kept.
   * It is posted with LiveData.setValue, so updates must come from the main thread.
   */
  public final MutableLiveData<List<Capture.DataKey>> changedFields = new MutableLiveData<>();

  /**
   * Null until loadCapture runs, which always replaces it. While it is null, withDetails,
   * setFieldValues and isValid leave it alone, and isValid reports false.
   */
  public CaptureDetails uiState;

  public CaptureConsentViewModel(Application application) {
    super(application);
  }

  /**
   * Runs the full validation through isValid, which also refreshes uiState.errors, and asks the
   * base class to show a message only when something failed.
   */
  public final void validateForm() {
    if (!isValid()) {
      this.showMessage(false, true, "");
    }
  }

  /**
   * Keeps the entry for the base class, then rebuilds uiState from scratch, so earlier edits and
   * errors are discarded. With no capture, the state is the all-defaults one (mask 255): licence
   * type, blank address, no fields, no names and an empty error list.
   */
  public void loadCapture(EntryViewModel entry) {
    this.entryViewModel = entry;
    final Capture capture = entry.registration.capture;
    if (capture == null) {
      uiState = new CaptureDetails(null, null, false, false, false, null, null, null, 255);
      return;
    }
    // Field definitions of the first IDENTITY-type form, or null when the parsed capture has none.
    // Each field's position is looked up in this list by fieldIndexOf.
    final List<Capture.Field> fieldsDefs =
        capture.getParsed().getForms().stream()
            .filter(it -> it.getType() == Capture.FormType.IDENTITY)
            .findFirst()
            .map(Capture.Form::getFields)
            .orElse(null);
    final Gson gson = GsonHolder.gson;
    final Map<Capture.DataKey, String> data = capture.getData();
    // The stored type text is parsed as JSON into the IdentityType enum.
    final Capture.IdentityType documentType =
        gson.fromJson(orEmpty(data.get(Capture.DataKey.IDENTITY_TYPE)), Capture.IdentityType.class);
    final List<Pair<String, String>> medicareNames;
    // When the capture carries the ignore-OCR flag, no scanned names are offered at all.
    if (capture.hasFlag(Capture.DataKey.IDENTITY_IGNORE_OCR)) {
      medicareNames = EmptyList.INSTANCE;
    } else {
      final Map<?, ?> unmappedData = capture.getUnmappedData();
      final List<Pair<String, String>> candidates = new ArrayList<>(5);
      // Names are numbered 1 to 5 in the unmapped data.
      for (int index = 1; index <= 5; index++) {
        final String position = String.valueOf(index);
        // A missing key yields null, which becomes an empty string and is then dropped by the
        // blank filter below. The cast assumes any stored value is a String.
        final String name = (String) unmappedData.get("idscan.medicare.name." + index);
        candidates.add(new Pair<>(position, orEmpty(name)));
      }
      // Keeps only the non-blank names but keeps their original positions. A scan holding names 1
      // and 3 gives [("1", first), ("3", third)], not pairs renumbered 1 and 2.
      final List<Pair<String, String>> names = new ArrayList<>();
      for (final Pair<String, String> candidate : candidates) {
        if (!StringExtensions.isBlank(candidate.getSecond())) {
          names.add(candidate);
        }
      }
      medicareNames = names;
    }

    final List<FieldValidator<Capture.DataKey, ?>> document;
    // Chooses the field set by enum ordinal, so reordering IdentityType's constants changes which
    // form each type gets, and any ordinal above 2 gets no fields. The order within each set is
    // the display order and the error order.
    switch (documentType.ordinal()) {
      // Builds name fields, date of birth, a licence-labelled number, expiry, and a state-of-issue
      // choice matched against the states array.
      case 0: {
        final Resources res = ((FlexiApp) this.getApplication()).getResources();
        document = CollectionUtils.listOf(
            new FieldValidator<>(
                Capture.DataKey.CUSTOMER_DETAIL_FIRST_NAME,
                new FieldValue.TextValue(orEmpty(data.get(Capture.DataKey.CUSTOMER_DETAIL_FIRST_NAME)), 50),
                R.string.label_first_name,
                CaptureValidator.firstNameValidator,
                CaptureValidator.getInvalidCaptureLabel(Capture.DataKey.CUSTOMER_DETAIL_FIRST_NAME, fieldsDefs)),
            new FieldValidator<>(
                Capture.DataKey.CUSTOMER_DETAIL_MIDDLE_NAME,
                new FieldValue.TextValue(orEmpty(data.get(Capture.DataKey.CUSTOMER_DETAIL_MIDDLE_NAME)), 50),
                R.string.label_middle_name,
                CaptureValidator.middleNameValidator,
                CaptureValidator.getInvalidCaptureLabel(Capture.DataKey.CUSTOMER_DETAIL_MIDDLE_NAME, fieldsDefs)),
            new FieldValidator<>(
                Capture.DataKey.CUSTOMER_DETAIL_LAST_NAME,
                new FieldValue.TextValue(orEmpty(data.get(Capture.DataKey.CUSTOMER_DETAIL_LAST_NAME)), 50),
                R.string.label_last_name,
                CaptureValidator.lastNameValidator,
                CaptureValidator.getInvalidCaptureLabel(Capture.DataKey.CUSTOMER_DETAIL_LAST_NAME, fieldsDefs)),
            new FieldValidator<>(
                Capture.DataKey.CUSTOMER_DETAIL_DOB,
                new FieldValue.DateValue(data.get(Capture.DataKey.CUSTOMER_DETAIL_DOB), DocumentRowView.DateRowView.parse(data.get(Capture.DataKey.CUSTOMER_DETAIL_DOB))),
                R.string.label_date_of_birth,
                CaptureValidator.dateOfBirthValidator,
                CaptureValidator.getInvalidCaptureLabel(Capture.DataKey.CUSTOMER_DETAIL_DOB, fieldsDefs)),
            new FieldValidator<>(
                Capture.DataKey.IDENTITY_NUMBER,
                new FieldValue.TextValue(orEmpty(data.get(Capture.DataKey.IDENTITY_NUMBER)), 4096, 30),
                R.string.label_licence_number,
                CaptureValidator.licenceNumberValidator,
                CaptureValidator.getInvalidCaptureLabel(Capture.DataKey.IDENTITY_NUMBER, fieldsDefs)),
            new FieldValidator<>(
                Capture.DataKey.IDENTITY_EXPIRY,
                new FieldValue.DateValue(data.get(Capture.DataKey.IDENTITY_EXPIRY), DocumentRowView.DateRowView.parse(data.get(Capture.DataKey.IDENTITY_EXPIRY))),
                R.string.label_expiry_date,
                CaptureValidator.expiryDateValidator,
                CaptureValidator.getInvalidCaptureLabel(Capture.DataKey.IDENTITY_EXPIRY, fieldsDefs)),
            new FieldValidator<>(
                Capture.DataKey.IDENTITY_STATE,
                new FieldValue.ChoiceValue(
                    indexOf(res.getStringArray(R.array.array_states), data.get(Capture.DataKey.IDENTITY_STATE)),
                    R.array.array_states,
                    R.array.array_states),
                R.string.label_state_of_issue,
                CaptureValidator.stateValidator,
                CaptureValidator.getInvalidCaptureLabel(Capture.DataKey.IDENTITY_STATE, fieldsDefs)));
        break;
      }
      // Builds first and last name, a gender choice, date of birth, a passport-labelled number and
      // expiry; there is no middle name here.
      case 1: {
        final Resources res = ((FlexiApp) this.getApplication()).getResources();
        // The gender choice matches the stored value against the codes array but displays the
        // parallel labels array, so both arrays must keep the same length and order. A stored code
        // not in the list gives index -1.
        document = CollectionUtils.listOf(
            new FieldValidator<>(
                Capture.DataKey.CUSTOMER_DETAIL_FIRST_NAME,
                new FieldValue.TextValue(orEmpty(data.get(Capture.DataKey.CUSTOMER_DETAIL_FIRST_NAME)), 50),
                R.string.label_first_name,
                CaptureValidator.firstNameValidator,
                CaptureValidator.getInvalidCaptureLabel(Capture.DataKey.CUSTOMER_DETAIL_FIRST_NAME, fieldsDefs)),
            new FieldValidator<>(
                Capture.DataKey.CUSTOMER_DETAIL_LAST_NAME,
                new FieldValue.TextValue(orEmpty(data.get(Capture.DataKey.CUSTOMER_DETAIL_LAST_NAME)), 50),
                R.string.label_last_name,
                CaptureValidator.lastNameValidator,
                CaptureValidator.getInvalidCaptureLabel(Capture.DataKey.CUSTOMER_DETAIL_LAST_NAME, fieldsDefs)),
            new FieldValidator<>(
                Capture.DataKey.IDENTITY_ADDITIONAL,
                new FieldValue.ChoiceValue(
                    indexOf(res.getStringArray(R.array.array_genders_codes), data.get(Capture.DataKey.IDENTITY_ADDITIONAL)),
                    R.array.array_genders_codes,
                    R.array.array_genders),
                R.string.label_gender,
                CaptureValidator.genderValidator,
                CaptureValidator.getInvalidCaptureLabel(Capture.DataKey.IDENTITY_ADDITIONAL, fieldsDefs)),
            new FieldValidator<>(
                Capture.DataKey.CUSTOMER_DETAIL_DOB,
                new FieldValue.DateValue(data.get(Capture.DataKey.CUSTOMER_DETAIL_DOB), DocumentRowView.DateRowView.parse(data.get(Capture.DataKey.CUSTOMER_DETAIL_DOB))),
                R.string.label_date_of_birth,
                CaptureValidator.dateOfBirthValidator,
                CaptureValidator.getInvalidCaptureLabel(Capture.DataKey.CUSTOMER_DETAIL_DOB, fieldsDefs)),
            new FieldValidator<>(
                Capture.DataKey.IDENTITY_NUMBER,
                new FieldValue.TextValue(orEmpty(data.get(Capture.DataKey.IDENTITY_NUMBER)), 10),
                R.string.label_passport_number,
                CaptureValidator.passportNumberValidator,
                CaptureValidator.getInvalidCaptureLabel(Capture.DataKey.IDENTITY_NUMBER, fieldsDefs)),
            new FieldValidator<>(
                Capture.DataKey.IDENTITY_EXPIRY,
                new FieldValue.DateValue(data.get(Capture.DataKey.IDENTITY_EXPIRY), DocumentRowView.DateRowView.parse(data.get(Capture.DataKey.IDENTITY_EXPIRY))),
                R.string.label_expiry_date,
                CaptureValidator.expiryDateValidator,
                CaptureValidator.getInvalidCaptureLabel(Capture.DataKey.IDENTITY_EXPIRY, fieldsDefs)));
        break;
      }
      // A single full-name field replaces the split names. It is followed by date of birth, card
      // number, a colour choice, a reference number and expiry.
      case 2: {
        final Resources res = ((FlexiApp) this.getApplication()).getResources();
        document = CollectionUtils.listOf(
            new FieldValidator<>(
                Capture.DataKey.IDENTITY_FULL_NAME,
                new FieldValue.TextValue(orEmpty(data.get(Capture.DataKey.IDENTITY_FULL_NAME)), 50),
                R.string.label_full_name,
                CaptureValidator.fullNameValidator,
                CaptureValidator.getInvalidCaptureLabel(Capture.DataKey.CUSTOMER_DETAIL_FIRST_NAME, fieldsDefs)),
            new FieldValidator<>(
                Capture.DataKey.CUSTOMER_DETAIL_DOB,
                new FieldValue.DateValue(data.get(Capture.DataKey.CUSTOMER_DETAIL_DOB), DocumentRowView.DateRowView.parse(data.get(Capture.DataKey.CUSTOMER_DETAIL_DOB))),
                R.string.label_date_of_birth,
                CaptureValidator.dateOfBirthValidator,
                CaptureValidator.getInvalidCaptureLabel(Capture.DataKey.CUSTOMER_DETAIL_DOB, fieldsDefs)),
            new FieldValidator<>(
                Capture.DataKey.IDENTITY_NUMBER,
                new FieldValue.TextValue(orEmpty(data.get(Capture.DataKey.IDENTITY_NUMBER)), 10),
                R.string.label_medicare_card_number,
                CaptureValidator.medicareCardNumberValidator,
                CaptureValidator.getInvalidCaptureLabel(Capture.DataKey.IDENTITY_NUMBER, fieldsDefs)),
            new FieldValidator<>(
                Capture.DataKey.IDENTITY_ADDITIONAL,
                new FieldValue.ChoiceValue(
                    indexOf(res.getStringArray(R.array.array_medicare_colors), data.get(Capture.DataKey.IDENTITY_ADDITIONAL)),
                    R.array.array_medicare_colors,
                    R.array.array_medicare_colors),
                R.string.label_colour,
                CaptureValidator.colourValidator,
                CaptureValidator.getInvalidCaptureLabel(Capture.DataKey.IDENTITY_ADDITIONAL, fieldsDefs)),
            new FieldValidator<>(
                Capture.DataKey.IDENTITY_ADDITIONAL_2,
                new FieldValue.TextValue(orEmpty(data.get(Capture.DataKey.IDENTITY_ADDITIONAL_2)), 10),
                R.string.label_reference_number,
                CaptureValidator.medicareReferenceValidator,
                CaptureValidator.getInvalidCaptureLabel(Capture.DataKey.IDENTITY_ADDITIONAL_2, fieldsDefs)),
            new FieldValidator<>(
                Capture.DataKey.IDENTITY_EXPIRY,
                new FieldValue.DateValue(data.get(Capture.DataKey.IDENTITY_EXPIRY), DocumentRowView.DateRowView.parse(data.get(Capture.DataKey.IDENTITY_EXPIRY))),
                R.string.label_expiry_date,
                CaptureValidator.expiryDateValidator,
                CaptureValidator.getInvalidCaptureLabel(Capture.DataKey.IDENTITY_EXPIRY, fieldsDefs)));
        break;
      }
      // Unknown ordinals leave the form with no fields, so isValid then checks only the address.
      default:
        document = EmptyList.INSTANCE;
    }

    // Get address lines.
    final String homeUnit = orEmpty(data.get(Capture.DataKey.CUSTOMER_ADDRESS_HOME_UNIT));
    final String homeNumber = orEmpty(data.get(Capture.DataKey.CUSTOMER_ADDRESS_HOME_NUMBER));
    final String homeStreetName = orEmpty(data.get(Capture.DataKey.CUSTOMER_ADDRESS_HOME_STREET_NAME));
    final String homeStreetType = orEmpty(data.get(Capture.DataKey.CUSTOMER_ADDRESS_HOME_STREET_TYPE));
    final String homeSuburb = orEmpty(data.get(Capture.DataKey.CUSTOMER_ADDRESS_HOME_SUBURB));
    final String homeState = orEmpty(data.get(Capture.DataKey.CUSTOMER_ADDRESS_HOME_STATE));
    final String homePostcode = orEmpty(data.get(Capture.DataKey.CUSTOMER_ADDRESS_HOME_POSTCODE));
    // Each missing address part has become an empty string. The two leading constructor arguments
    // and the one before the postcode are left null.
    final Address address =
        new Address(
            null,
            null,
            homeUnit,
            homeNumber,
            homeStreetName,
            homeStreetType,
            homeSuburb,
            homeState,
            null,
            homePostcode,
            0b100000011,
            null);

    // Mask 0b10011100 (156) sets bits 4, 8, 16 and 128: the three consent flags start false and
    // errors gets a fresh list. The type, address, field list and names passed here are kept. Bits
    // 1 and 2 are clear, so documentType must not be null here.
    uiState = new CaptureDetails(documentType, address, false, false, false, document, medicareNames, null, 0b10011100);
  }

  /**
   * Hands the current state to the caller for in-place changes. It then always calls
   * notifyChanged, even when uiState is null and the action was skipped.
   */
  public final void withDetails(Function1<? super CaptureDetails, Unit> action) {
    final CaptureDetails original = uiState;
    if (original != null) {
      action.invoke(original);
    }
    notifyChanged();
  }

  /**
   * Each update is applied to the first field whose key matches. Updates with no matching field,
   * or arriving while uiState is null, still have their key reported. For example, updates for
   * FIRST_NAME and an unused key set one input and publish both keys.
   */
  public final void setFieldValues(final List<FieldUpdate> updates) {
    final ArrayList<Capture.DataKey> keys = new ArrayList<>(updates.size());
    for (final FieldUpdate update : updates) {
      final CaptureDetails details = uiState;
      if (details != null) {
        FieldValidator<Capture.DataKey, ?> match = null;
        for (final FieldValidator<Capture.DataKey, ?> field : details.document) {
          // Keys are compared by identity, which holds for enum constants.
          if (field.value == update.key) {
            match = field;
            break;
          }
        }
        if (match != null) {
          final FieldValue input = match.current;
          // A field without a current input is skipped silently.
          if (input != null) {
            FieldValueText.setText(input, update.value);
          }
        }
      }
      keys.add(update.key);
    }
    changedFields.setValue(keys);
  }

  /**
   * Every validator runs and none short-circuits, so errors lists the label of each failing field
   * in form order, with the address label last. Errors are cleared first, so a previous run's
   * failures never linger.
   */
  public final boolean isValid() {
    final CaptureDetails original = uiState;
    if (original != null) {
      original.errors.clear();
      for (final Iterator<FieldValidator<Capture.DataKey, ?>> i = original.document.iterator(); i.hasNext(); ) {
        final FieldValidator<Capture.DataKey, ?> v = i.next();
        if (!v.validate()) {
          original.errors.add(v.messageResId);
        }
      }
      if (!original.address.isPopulated()) {
        original.errors.add(R.string.label_address);
      }
    }
    // Returns false whenever uiState is null, even though no errors were recorded.
    return original != null && original.errors.isEmpty();
  }

  /**
   * The Medicare expiry to keep when the card colour changes: the stored expiry as it is.
   */
  public final String fieldValueFor(String colour) {
    String expiry = null;
    final CaptureDetails details = uiState;
    if (details != null) {
      for (final FieldValidator<Capture.DataKey, ?> field : details.document) {
        if (field.value == Capture.DataKey.IDENTITY_EXPIRY && field.current instanceof FieldValue.DateValue) {
          expiry = ((FieldValue.DateValue) field.current).text;
        }
      }
    }
    return expiry;
  }

  private static String orEmpty(String value) {
    return value == null ? "" : value;
  }

  /** Position of {@code value} in {@code values}, or -1 when absent. */
  private static int indexOf(String[] values, String value) {
    // Scans in order, so with duplicate entries the first position wins.
    for (int index = 0; index < values.length; index++) {
      if (Intrinsics.areEqual(values[index], value)) {
        return index;
      }
    }
    return -1;
  }

  /**
   * Mutable form state. The field list, scanned names and error list are fixed references, while
   * address and the three consent flags can be reassigned through withDetails.
   */
  public static final class CaptureDetails {
    public final List<FieldValidator<Capture.DataKey, ?>> document;
    public final List<Pair<String, String>> medicareNames;
    public final List<Integer> errors;
    public final Capture.IdentityType documentType;
    public Address address;
    public boolean accessSeekerAccepted;
    public boolean termsAndPolicyAccepted;
    public boolean statusConfirmed;

    public CaptureDetails(
        Capture.IdentityType documentType,
        Address address,
        boolean accessSeekerAccepted,
        boolean termsAndPolicyAccepted,
        boolean statusConfirmed,
        List<FieldValidator<Capture.DataKey, ?>> document,
        List<Pair<String, String>> medicareNames,
        List<Integer> errors,
        int defaults) {
      // Each bit of defaults replaces one argument with a default: 1 sets type LICENCE, 2 a blank
      // address, 4/8/16 the flags to false, 32 empty fields, 64 empty names, 128 a new error list.
      // errors comes only from bit 128; the callers here pass 255 or 156, and both set it.
      documentType = (defaults & 0b1) != 0 ? Capture.IdentityType.LICENCE : documentType;
      address =
          (defaults & 0b10) != 0
              ? new Address(null, null, null, null, null, null, null, null, null, null, 1023, null)
              : address;
      accessSeekerAccepted = (defaults & 0b100) != 0 ? false : accessSeekerAccepted;
      termsAndPolicyAccepted = (defaults & 0b1000) != 0 ? false : termsAndPolicyAccepted;
      statusConfirmed = (defaults & 0b10000) != 0 ? false : statusConfirmed;
      document = (defaults & 0b100000) != 0 ? EmptyList.INSTANCE : document;
      medicareNames = (defaults & 0b1000000) != 0 ? EmptyList.INSTANCE : medicareNames;
      errors = (defaults & 0b10000000) != 0 ? new ArrayList<>() : null;
      // Whatever is still null after the defaults throws through Checks.throwParameterNull, which
      // names the missing parameter.
      if (documentType == null) {
        Intrinsics.throwParameterIsNull("documentType");
        throw null;
      }
      if (address == null) {
        Intrinsics.throwParameterIsNull("address");
        throw null;
      }
      if (document == null) {
        Intrinsics.throwParameterIsNull("document");
        throw null;
      }
      if (medicareNames == null) {
        Intrinsics.throwParameterIsNull("medicareNames");
        throw null;
      }
      if (errors == null) {
        Intrinsics.throwParameterIsNull("errors");
        throw null;
      }
      this.documentType = documentType;
      this.address = address;
      this.accessSeekerAccepted = accessSeekerAccepted;
      this.termsAndPolicyAccepted = termsAndPolicyAccepted;
      this.statusConfirmed = statusConfirmed;
      this.document = document;
      this.medicareNames = medicareNames;
      this.errors = errors;
    }

    /**
     * 255 sets all eight default bits, so every argument is replaced.
     */
    public CaptureDetails() {
      this(null, null, false, false, false, null, null, null, 255);
    }

    @Override
    public String toString() {
      return new StringBuilder("Details(")
          .append("documentType=")
          .append(this.documentType)
          .append(", ")
          .append("address=")
          .append(this.address)
          .append(", ")
          .append("accessSeekerAccepted=")
          .append(this.accessSeekerAccepted)
          .append(", ")
          .append("termsAndPolicyAccepted=")
          .append(this.termsAndPolicyAccepted)
          .append(", ")
          .append("statusConfirmed=")
          .append(this.statusConfirmed)
          .append(", ")
          .append("document=")
          .append(this.document)
          .append(", ")
          .append("medicareNames=")
          .append(this.medicareNames)
          .append(", ")
          .append("errors=")
          .append(this.errors)
          .append(")")
          .toString();
    }

    @Override
    public int hashCode() {
      // Folds the eight fields in declaration order with multiplier 31. Address, the flags and
      // errors are mutable, so the hash changes as the user edits, and instances should not sit in
      // hash-based collections across edits.
      return (31 * (31 * (31 * (31 * (31 * (31 * (31 * (documentType != null ? documentType.hashCode() : 0) + (address != null ? address.hashCode() : 0)) + (accessSeekerAccepted ? 1 : 0)) + (termsAndPolicyAccepted ? 1 : 0)) + (statusConfirmed ? 1 : 0)) + (document != null ? document.hashCode() : 0)) + (medicareNames != null ? medicareNames.hashCode() : 0)) + (errors != null ? errors.hashCode() : 0));
    }

    @Override
    public boolean equals(Object object) {
      // Compares all eight fields, the same ones hashCode uses, so equal instances hash alike. The
      // lists compare through their own equals.
      return this == object
          ? true
          : object instanceof CaptureDetails
              ? Intrinsics.areEqual(this.documentType, ((CaptureDetails) object).documentType)
                  && Intrinsics.areEqual(this.address, ((CaptureDetails) object).address)
                  && (this.accessSeekerAccepted == ((CaptureDetails) object).accessSeekerAccepted)
                  && (this.termsAndPolicyAccepted
                      == ((CaptureDetails) object).termsAndPolicyAccepted)
                  && (this.statusConfirmed == ((CaptureDetails) object).statusConfirmed)
                  && Intrinsics.areEqual(this.document, ((CaptureDetails) object).document)
                  && Intrinsics.areEqual(this.medicareNames, ((CaptureDetails) object).medicareNames)
                  && Intrinsics.areEqual(this.errors, ((CaptureDetails) object).errors)
              : false;
    }
  }
}
