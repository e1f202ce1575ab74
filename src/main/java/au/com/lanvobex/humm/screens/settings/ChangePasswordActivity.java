/*
 * Runs the change-password screen. Three text fields and one immutable PasswordActionStatus, held
 * in the view model's LiveData, drive the whole form, and the activity redraws all of it from
 * every status it observes. Field edits reach the status through PasswordFieldListener, which
 * copies it with the edited value and a trimmed error map. submit checks the new password and its
 * confirmation and publishes either errors or an in-progress status; when there are no errors it
 * hands UpdatePasswordCoroutine to CoroutineBuilders.launch on the main dispatcher. A status with
 * a non-empty completeMessage ends the screen with a toast.
 */
package au.com.lanvobex.humm.screens.settings;

import android.app.Application;
import android.os.Bundle;
import android.view.View;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import au.com.lanvobex.humm.AgreementViewModel;
import au.com.lanvobex.humm.Analytics;
import au.com.lanvobex.humm.BaseActivity2;
import au.com.lanvobex.humm.CollectionUtils;
import au.com.lanvobex.humm.CoroutineBuilders;
import kotlin.coroutines.CoroutineContext;
import kotlinx.coroutines.GlobalScope;
import au.com.lanvobex.humm.DebouncedTextWatcher;
import kotlinx.coroutines.Dispatchers;
import au.com.lanvobex.humm.EditorDoneListener;
import kotlin.collections.MapsKt;
import kotlin.jvm.functions.Function0;
import au.com.lanvobex.humm.Intrinsics;
import kotlin.jvm.internal.Lambda;
import au.com.lanvobex.humm.PasswordStrength;
import kotlin.Unit;
import au.com.lanvobex.humm.UpdatePasswordCoroutine;
import au.com.lanvobex.humm.ViewExtensionsKt;
import au.com.lanvobex.humm.screens.shared.views.ProgressButton;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.shophumm.R;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;

public final class ChangePasswordActivity extends BaseActivity2.ViewModelActivity<ChangePasswordActivity.PasswordViewModel> {
    public static final int DEFAULT_STATE;
    /**
     * Map from view id to View. It is created on first use by findCachedView and filled as views
     * are looked up.
     */
    public HashMap viewCache;

    static {
        DEFAULT_STATE = 0;
    }

    public ChangePasswordActivity() {
        super(R.layout.settings_change_password_activity, PasswordViewModel.class);
    }

    /**
     * Static accessor that gives PasswordFieldListener, which lives outside this class, a way to
     * reach the activity's view model.
     */
    public static final PasswordViewModel viewModelOf(ChangePasswordActivity activity) {
        return activity.getViewModel();
    }

    @Override
    public String getClassName() {
        return Analytics.Screen.SETTING_CHANGE_PASSWORD.getValue();
    }

    @Override
    public void setupContent(Bundle savedInstanceState) {
        super.setupContent(savedInstanceState);

        // After the toolbar, each field gets its own debounced watcher. The PasswordFieldListener
        // index selects the status field that the edit updates: 0 is the current password, 1 the
        // new password and 2 the confirmation.
        setupToolbar();

        ((TextInputEditText) findCachedView(R.id.currentPassword))
                .addTextChangedListener(new DebouncedTextWatcher(false, new PasswordFieldListener(0, this), 1));

        ((TextInputEditText) findCachedView(R.id.newPassword))
                .addTextChangedListener(new DebouncedTextWatcher(false, new PasswordFieldListener(1, this), 1));

        ((TextInputEditText) findCachedView(R.id.newPasswordConfirmation))
                .addTextChangedListener(new DebouncedTextWatcher(false, new PasswordFieldListener(2, this), 1));

        // Wraps submit as a no-argument function, so that EditorDoneListener on the confirmation
        // field starts the same submission as the confirm button.
        final class SubmitOnEditorAction extends Lambda implements Function0 {
            @Override
            public Object invoke() {
                getViewModel().submit();
                return Unit.INSTANCE;
            }

            public SubmitOnEditorAction() {
                super(0);
            }
        }

        ((TextInputEditText) findCachedView(R.id.newPasswordConfirmation))
                .setOnEditorActionListener(new EditorDoneListener(new SubmitOnEditorAction()));

        ((ProgressButton) findCachedView(R.id.confirmButton)).setOnClickListener(new View.OnClickListener() {
            public final void onClick(View v) {
                getViewModel().submit();
            }
        });

        // Every status update redraws the form from scratch, so the form's state lives only in the
        // status and never in the views.
        getViewModel().passwordAction.observe(this, new Observer() {
            public void onChanged(Object obj) {
                ChangePasswordActivity changePasswordActivity = ChangePasswordActivity.this;
                Intrinsics.checkExpressionValueIsNotNull(obj, "it");
                PasswordViewModel.PasswordActionStatus status = (PasswordViewModel.PasswordActionStatus) obj;
                int defaultState = ChangePasswordActivity.DEFAULT_STATE;
                TextInputLayout currentPasswordLayout = (TextInputLayout) changePasswordActivity.findCachedView(R.id.currentPasswordLayout);
                Intrinsics.checkExpressionValueIsNotNull(currentPasswordLayout, "currentPasswordLayout");
                int stillEditing = 1;
                boolean allFilled = true;
                // While a request is in progress, all three layouts are disabled and the button
                // shows progress, so the fields cannot change under a running update.
                boolean editable = !status.isInProgress;
                currentPasswordLayout.setEnabled(editable);
                TextInputLayout newPasswordLayout = (TextInputLayout) changePasswordActivity.findCachedView(R.id.newPasswordLayout);
                Intrinsics.checkExpressionValueIsNotNull(newPasswordLayout, "newPasswordLayout");
                newPasswordLayout.setEnabled(editable);
                TextInputLayout newPasswordConfirmationLayout = (TextInputLayout) changePasswordActivity.findCachedView(R.id.newPasswordConfirmationLayout);
                Intrinsics.checkExpressionValueIsNotNull(newPasswordConfirmationLayout, "newPasswordConfirmationLayout");
                newPasswordConfirmationLayout.setEnabled(editable);
                ((ProgressButton) changePasswordActivity.findCachedView(R.id.confirmButton)).setInProgress(status.isInProgress);
                // Copies isInProgress into the base activity's navigationLocked flag, so that flag
                // follows the request state.
                changePasswordActivity.navigationLocked = status.isInProgress;
                // stillEditing stays 1 only when completeMessage is empty, i.e. when the form should keep
                // showing.
                if (status.completeMessage.length() != 0) {
                    stillEditing = 0;
                }
                if (stillEditing != 0) {
                    ProgressButton progressButton = (ProgressButton) changePasswordActivity.findCachedView(R.id.confirmButton);
                    Intrinsics.checkExpressionValueIsNotNull(progressButton, "confirmButton");
                    // allFilled becomes false as soon as any of the three fields is empty. The
                    // confirm button's visibility is then set from that flag through
                    // toVisibilityInvisible.
                    if (status.currentPassword.length() <= 0 || status.newPassword.length() <= 0 || status.newPasswordConfirmation.length() <= 0) {
                        allFilled = false;
                    }
                    progressButton.setVisibility(ViewExtensionsKt.toVisibilityInvisible(allFilled));
                    // Every one of the three layouts gets setError on each update. A layout with
                    // no entry in errors gets "", which clears an error left over from an earlier
                    // status.
                    Iterator it = CollectionUtils.listOf(new Integer[]{Integer.valueOf(R.id.currentPasswordLayout), Integer.valueOf(R.id.newPasswordLayout), Integer.valueOf(R.id.newPasswordConfirmationLayout)}).iterator();
                    while (it.hasNext()) {
                        int layoutId = ((Number) it.next()).intValue();
                        View findViewById = changePasswordActivity.findViewById(layoutId);
                        Intrinsics.checkExpressionValueIsNotNull(findViewById, "findViewById<TextInputLayout>(it)");
                        TextInputLayout textInputLayout = (TextInputLayout) findViewById;
                        String error = status.errors.get(Integer.valueOf(layoutId));
                        if (error == null) {
                            error = "";
                        }
                        textInputLayout.setError(error);
                    }
                    // An error on the current password returns focus there: the keyboard opens on
                    // that field.
                    if (status.errors.containsKey(Integer.valueOf(R.id.currentPasswordLayout))) {
                        TextInputEditText textInputEditText = (TextInputEditText) changePasswordActivity.findCachedView(R.id.currentPassword);
                        Intrinsics.checkExpressionValueIsNotNull(textInputEditText, "currentPassword");
                        ViewExtensionsKt.showKeyboard(textInputEditText);
                        return;
                    }
                    return;
                }
                // Reached only when completeMessage is non-empty. The message is shown as a toast
                // and the screen closes.
                ViewExtensionsKt.showToast(changePasswordActivity, status.completeMessage);
                changePasswordActivity.finish();
            }
        });
    }

    /**
     * Holds the form status in passwordAction and keeps the last PasswordStrength result in
     * passwordValidation, which clearErrorsFor later reads.
     */
    public static final class PasswordViewModel extends AgreementViewModel {

        /**
         * Immutable snapshot of the form. Every change builds a new instance through copy$default,
         * and the new instance is set on the LiveData.
         */
        public static final class PasswordActionStatus {

            /**
             * An empty completeMessage means the form is still being edited; any other value makes
             * the observer toast it and finish.
             */
            public final String completeMessage;
            /**
             * Error texts keyed by TextInputLayout id. The observer only reads the three password
             * layout ids.
             */
            public final Map<Integer, String> errors;
            public final boolean isInProgress;
            public final String newPassword;
            public final String newPasswordConfirmation;
            public final String currentPassword;

            public PasswordActionStatus(boolean isInProgress, String currentPassword, String newPassword, String newPasswordConfirmation, String completeMessage, Map<Integer, String> errors) {
                this.isInProgress = isInProgress;
                this.currentPassword = currentPassword;
                this.newPassword = newPassword;
                this.newPasswordConfirmation = newPasswordConfirmation;
                this.completeMessage = completeMessage;
                this.errors = errors;
            }

            // Each set bit of mask replaces the matching argument with its default value.
            public PasswordActionStatus(boolean isInProgress, String currentPassword, String newPassword, String newPasswordConfirmation, String completeMessage, Map errors, int mask) {
                // The callers here always pass mask 63, which sets all six bits. That gives
                // isInProgress false, three "" strings, completeMessage "" and a new empty
                // LinkedHashMap.
                this(
                        (mask & 1) != 0 ? false : isInProgress,
                        (mask & 2) != 0 ? "" : null,
                        (mask & 4) != 0 ? "" : null,
                        (mask & 8) != 0 ? "" : null,
                        (mask & 16) != 0 ? "" : completeMessage,
                        (mask & 32) != 0 ? (Map) new LinkedHashMap() : null
                );
            }

            /**
             * Each set bit of mask keeps the field from status instead of the argument: 1
             * isInProgress, 2 currentPassword, 4 newPassword, 8 newPasswordConfirmation, 16
             * completeMessage, 32 errors. Example: mask 30 (2+4+8+16) takes isInProgress and
             * errors from the arguments and keeps the rest. Every caller here sets bit 16.
             */
            public static PasswordActionStatus copy$default(PasswordActionStatus status, boolean bool, String str, String str2, String str3, String str4, Map map, int mask) {
                boolean isInProgress;
                String currentPassword;
                String newPassword;
                String newPasswordConfirmation;
                String completeMessage;
                Map errors;
                if ((mask & 1) != 0) {
                    isInProgress = status.isInProgress;
                } else {
                    isInProgress = bool;
                }
                if ((mask & 2) != 0) {
                    currentPassword = status.currentPassword;
                } else {
                    currentPassword = str;
                }
                if ((mask & 4) != 0) {
                    newPassword = status.newPassword;
                } else {
                    newPassword = str2;
                }
                if ((mask & 8) != 0) {
                    newPasswordConfirmation = status.newPasswordConfirmation;
                } else {
                    newPasswordConfirmation = str3;
                }
                if ((mask & 16) != 0) {
                    completeMessage = status.completeMessage;
                } else {
                    completeMessage = null;
                }
                if ((mask & 32) != 0) {
                    errors = status.errors;
                } else {
                    errors = map;
                }
                Objects.requireNonNull(status);
                // Any field that ends up null, whether kept from status or taken from the
                // arguments, makes the copy throw instead of building a status.
                if (currentPassword == null) {
                    Intrinsics.throwParameterIsNullException("currentPassword");
                    throw null;
                } else if (newPassword == null) {
                    Intrinsics.throwParameterIsNullException("newPassword");
                    throw null;
                } else if (newPasswordConfirmation == null) {
                    Intrinsics.throwParameterIsNullException("newPasswordConfirmation");
                    throw null;
                } else if (completeMessage == null) {
                    Intrinsics.throwParameterIsNullException("completeMessage");
                    throw null;
                } else if (errors != null) {
                    return new PasswordActionStatus(isInProgress, currentPassword, newPassword, newPasswordConfirmation, completeMessage, errors);
                } else {
                    Intrinsics.throwParameterIsNullException("errors");
                    throw null;
                }
            }

            /**
             * Value equality over all six fields, compared field by field.
             */
            @Override
            public final boolean equals(Object obj) {
                if (this != obj) {
                    if (obj instanceof PasswordActionStatus) {
                        PasswordActionStatus passwordActionStatus = (PasswordActionStatus) obj;
                        if (this.isInProgress == passwordActionStatus.isInProgress && Intrinsics.areEqual(this.currentPassword, passwordActionStatus.currentPassword) && Intrinsics.areEqual(this.newPassword, passwordActionStatus.newPassword) && Intrinsics.areEqual(this.newPasswordConfirmation, passwordActionStatus.newPasswordConfirmation) && Intrinsics.areEqual(this.completeMessage, passwordActionStatus.completeMessage) && Intrinsics.areEqual(this.errors, passwordActionStatus.errors)) {
                            return true;
                        }
                    }
                    return false;
                }
                return true;
            }

            @Override
            public final int hashCode() {
                // Folds the fields with a multiplier of 31, counting isInProgress as 1 or 0 and a
                // null field as 0. For example, isInProgress true gives a starting value of 31.
                boolean z = this.isInProgress;
                int i = z ? 1 : 0;
                int i2 = i * 31;
                String str = this.currentPassword;
                int i3 = 0;
                int hashCode = (i2 + (str != null ? str.hashCode() : 0)) * 31;
                String str2 = this.newPassword;
                int hashCode2 = (hashCode + (str2 != null ? str2.hashCode() : 0)) * 31;
                String str3 = this.newPasswordConfirmation;
                int hashCode3 = (hashCode2 + (str3 != null ? str3.hashCode() : 0)) * 31;
                String str4 = this.completeMessage;
                int hashCode4 = (hashCode3 + (str4 != null ? str4.hashCode() : 0)) * 31;
                Map<Integer, String> map = this.errors;
                if (map != null) {
                    i3 = map.hashCode();
                }
                return hashCode4 + i3;
            }

            @Override
            public final String toString() {
                return "PasswordActionStatus(isInProgress=" + this.isInProgress + ", currentPassword=" + this.currentPassword + ", newPassword=" + this.newPassword + ", newPasswordConfirmation=" + this.newPasswordConfirmation + ", completeMessage=" + this.completeMessage + ", errors=" + this.errors + ")";
            }

            /**
             * Builds the all-default status, the same one that mask 63 yields.
             */
            public PasswordActionStatus() {
                this(false, null, null, null, null, null, 63);
            }
        }

        /**
         * Seeded in the constructor, so submit and the field listeners find a status on their
         * first getValue.
         */
        public final MutableLiveData<PasswordActionStatus> passwordAction;

        public PasswordViewModel(Application application) {
            super(application);
            if (application == null) {
                Intrinsics.throwParameterIsNullException("application");
                throw null;
            }
            MutableLiveData<PasswordActionStatus> mutableLiveData = new MutableLiveData<>();
            mutableLiveData.setValue(new PasswordActionStatus(false, null, null, null, null, null, 63));
            this.passwordAction = mutableLiveData;
        }

        /**
         * Starts as Valid. submit overwrites it with the evaluate result, and clearErrorsFor
         * resets it to Valid once an edit satisfies it.
         */
        public PasswordStrength passwordValidation = PasswordStrength.Valid.INSTANCE;

        /**
         * Validates the current snapshot, publishes the outcome and starts the update only when no
         * error was found. With no status present it throws through throwNpe.
         */
        public final void submit() {
            MutableLiveData<PasswordActionStatus> mutableLiveData = this.passwordAction;
            Object value = mutableLiveData.getValue();
            if (value != null) {
                Intrinsics.checkExpressionValueIsNotNull(value, "passwordAction.value!!");
                PasswordActionStatus passwordActionStatus = (PasswordActionStatus) value;
                LinkedHashMap errors = new LinkedHashMap();
                PasswordStrength passwordStrengthNone = PasswordStrength.NONE;
                // Both the new password and its confirmation go into evaluate, so a single result
                // covers length, character rules and matching.
                PasswordStrength passwordStrength = PasswordStrength.evaluate(passwordActionStatus.newPassword, passwordActionStatus.newPasswordConfirmation);
                this.passwordValidation = passwordStrength;
                // Each failing strength adds one message. Length, character-class and
                // forbidden-character failures go on the new-password layout; a mismatch goes on
                // the confirmation layout.
                if (Intrinsics.areEqual(passwordStrength, PasswordStrength.TooShort.INSTANCE)) {
                    errors.put(Integer.valueOf(R.id.newPasswordLayout), getString(R.string.label_password_error_minimum));
                } else {
                    if (Intrinsics.areEqual(passwordStrength, PasswordStrength.TooLong.INSTANCE)) {
                        errors.put(Integer.valueOf(R.id.newPasswordLayout), getString(R.string.label_password_error_maximum));
                    } else {
                        if (Intrinsics.areEqual(passwordStrength, PasswordStrength.MissingCharacterClasses.INSTANCE)) {
                            errors.put(Integer.valueOf(R.id.newPasswordLayout), getString(R.string.label_password_error_character_types));
                        } else {
                            if (Intrinsics.areEqual(passwordStrength, PasswordStrength.ForbiddenCharacters.INSTANCE)) {
                                errors.put(Integer.valueOf(R.id.newPasswordLayout), getString(R.string.label_password_error_invalid_characters));
                            } else {
                                if (Intrinsics.areEqual(passwordStrength, PasswordStrength.ConfirmationMismatch.INSTANCE)) {
                                    errors.put(Integer.valueOf(R.id.newPasswordConfirmationLayout), getString(R.string.label_password_error_matching));
                                } else {
                                    Intrinsics.areEqual(passwordStrength, PasswordStrength.Valid.INSTANCE);
                                }
                            }
                        }
                    }
                }
                // This put replaces any strength message on the same key. For example, a new
                // password that is too short and equal to the current one shows only the "must be
                // different" message.
                if (Intrinsics.areEqual(passwordActionStatus.newPassword, passwordActionStatus.currentPassword)) {
                    errors.put(Integer.valueOf(R.id.newPasswordLayout), getString(R.string.label_new_password_has_to_be_different_to_current));
                }
                // Mask 30 keeps the three passwords and completeMessage. It sets isInProgress to
                // errors.isEmpty(), so the form is disabled exactly when the update is about to
                // start.
                mutableLiveData.setValue(PasswordActionStatus.copy$default(passwordActionStatus, errors.isEmpty(), null, null, null, null, errors, 30));
                if (errors.isEmpty()) {
                    GlobalScope coroutineScope = GlobalScope.INSTANCE;
                    CoroutineContext coroutineContext = Dispatchers.getDefault();
                    // The coroutine receives the snapshot read before the in-progress copy, which
                    // carries the three entered passwords.
                    CoroutineBuilders.launch(coroutineScope, Dispatchers.getMain(), null, new UpdatePasswordCoroutine(this, passwordActionStatus, null), 2, null);
                    return;
                }
                return;
            }
            Intrinsics.throwNpe();
            throw null;
        }

        /**
         * Returns the error map to publish after a field edit. While updatedField does not satisfy
         * the stored validation result, the existing errors are returned unchanged (an empty map
         * if there is no status). Once it does, the result resets to Valid and the errors for
         * editedLayoutId and the confirmation layout are dropped.
         */
        public final Map<Integer, String> clearErrorsFor(String updatedField, int editedLayoutId) {
            PasswordActionStatus passwordActionStatus = this.passwordAction.getValue();
            if (passwordActionStatus == null || !this.passwordValidation.satisfies(updatedField)) {
                PasswordActionStatus passwordActionStatus2 = this.passwordAction.getValue();
                Map map = passwordActionStatus2 != null ? passwordActionStatus2.errors : null;
                if (map == null) {
                    map = MapsKt.emptyMap();
                }
                return map;
            }
            this.passwordValidation = PasswordStrength.Valid.INSTANCE;
            Map<Integer, String> errors = passwordActionStatus.errors;
            LinkedHashMap kept = new LinkedHashMap();
            for (Map.Entry next : errors.entrySet()) {
                int intValue = ((Number) next.getKey()).intValue();
                // Keeps every entry except the edited layout and the confirmation layout. For
                // example, editing the new password drops the new-password and confirmation errors
                // but keeps a current-password error.
                if ((intValue != editedLayoutId && intValue != R.id.newPasswordConfirmationLayout ? 1 : 0) != 0) {
                    kept.put(next.getKey(), next.getValue());
                }
            }
            return kept;
        }
    }

    /**
     * Looks a view up once and caches it by id. A lookup that returns null is stored as null, and
     * since get then yields null, the next call searches again.
     */
    public View findCachedView(int i) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap<>();
        }
        View view = (View) this.viewCache.get(i);
        if (view == null) {
            View findViewById = findViewById(i);
            this.viewCache.put(i, findViewById);
            return findViewById;
        }
        return view;
    }
}
