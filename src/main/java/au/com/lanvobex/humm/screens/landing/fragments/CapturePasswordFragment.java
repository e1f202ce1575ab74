/*
 * Runs the password step of sign-up. The fragment wires a password field and a confirmation field
 * to a CapturePasswordViewModel through debounced PasswordFieldListener instances, and re-renders
 * the form from its messageData. Submitting, from Next or the done action on the confirmation
 * field, evaluates PasswordStrength and shows the matching error. On a valid result it instead
 * stores the password on the shared EntryViewModel's registration and continues with
 * SetPasswordCoroutine. The EntryViewModel is taken from the activity scope in onActivityCreated,
 * and views are found through a cache cleared in onDestroyView.
 */
package au.com.lanvobex.humm.screens.landing.fragments;

import android.app.Application;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.StringRes;
import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import au.com.lanvobex.humm.Analytics;
import au.com.lanvobex.humm.BaseMedicareViewModel;
import au.com.lanvobex.humm.DebouncedTextWatcher;
import au.com.lanvobex.humm.EditorDoneListener;
import au.com.lanvobex.humm.EntryViewModel;
import kotlin.jvm.functions.Function0;
import au.com.lanvobex.humm.Intrinsics;
import kotlin.jvm.internal.Lambda;
import au.com.lanvobex.humm.LoadingState;
import au.com.lanvobex.humm.PasswordStrength;
import au.com.lanvobex.humm.SetPasswordCoroutine;
import kotlin.Unit;
import au.com.lanvobex.humm.ViewExtensionsKt;
import au.com.lanvobex.humm.screens.core.FlexiFragmentBase;
import au.com.lanvobex.humm.screens.shared.views.DoubleFontEditText;
import au.com.lanvobex.humm.screens.shared.views.ProgressButton;

import com.shophumm.R;

import java.util.HashMap;

public final class CapturePasswordFragment extends FlexiFragmentBase.WithViewModel<CapturePasswordFragment.CapturePasswordViewModel> {
    public static final int defaultIndex;
    /**
     * Maps a view id to its View under the current root; it is created lazily and emptied by
     * cleanup.
     */
    public HashMap<Integer, View> viewCache;

    static {
        defaultIndex = 0;
    }

    public CapturePasswordFragment() {
        // Reuses the reset-password layout; onViewCreated hides its toolbar and replaces the title
        // text for this step.
        super(R.layout.landing_entry_reset_password_fragment, CapturePasswordFragment.CapturePasswordViewModel.class);
    }

    /**
     * Static accessor that lets PasswordFieldListener, which holds the fragment as an Object,
     * reach the view model.
     */
    public static final CapturePasswordFragment.CapturePasswordViewModel viewModelOf(CapturePasswordFragment fragment) {
        return fragment.getViewModel();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        BaseMedicareViewModel viewModel = (BaseMedicareViewModel)this.getViewModel();
        // Taken from the activity's store so this step shares registration state with the other
        // steps. It must be set before submit reaches getEntryViewModel.
        ViewModel model = (new ViewModelProvider(this.requireActivity())).get(EntryViewModel.class);
        Intrinsics.checkExpressionValueIsNotNull(model, "ViewModelProvider(requir\u2026tryViewModel::class.java)");
        viewModel.entryViewModel = (EntryViewModel)model;
        // Tied to the view lifecycle owner so the callback stops with the view; each LoadingState
        // re-renders both inputs, the button and the error label.
        this.getViewModel().messageData.observe(this.getViewLifecycleOwner(), new Observer<LoadingState>() {
            @Override
            public final void onChanged(LoadingState loading) {
                CapturePasswordFragment fragment = CapturePasswordFragment.this;
                Intrinsics.checkExpressionValueIsNotNull(loading, "it");
                int defaultIndex = CapturePasswordFragment.defaultIndex;
                DoubleFontEditText passwordEntry = (DoubleFontEditText) fragment.findCachedView(R.id.passwordEntry);
                Intrinsics.checkExpressionValueIsNotNull(passwordEntry, "passwordEntry");
                // Both inputs are locked while a request is in flight.
                passwordEntry.setEnabled(!loading.isLoading);
                DoubleFontEditText passwordConfirmationEntry = (DoubleFontEditText) fragment.findCachedView(R.id.passwordConfirmationEntry);
                Intrinsics.checkExpressionValueIsNotNull(passwordConfirmationEntry, "passwordConfirmationEntry");
                passwordConfirmationEntry.setEnabled(!loading.isLoading);
                ((ProgressButton) fragment.findCachedView(R.id.nextButton)).setInProgress(loading.isLoading);
                ProgressButton nextButton = (ProgressButton) fragment.findCachedView(R.id.nextButton);
                Intrinsics.checkExpressionValueIsNotNull(nextButton, "nextButton");
                // isComplete is read only when a LoadingState arrives, so visibility tracks the
                // fields as they are at that moment.
                nextButton.setVisibility(ViewExtensionsKt.toVisibilityInvisible(fragment.getViewModel().isComplete()));
                TextView errorLabel = (TextView) fragment.findCachedView(R.id.errorLabel);
                Intrinsics.checkExpressionValueIsNotNull(errorLabel, "errorLabel");
                errorLabel.setVisibility(ViewExtensionsKt.toVisibilityInvisible(loading.showError));
                errorLabel = (TextView) fragment.findCachedView(R.id.errorLabel);
                Intrinsics.checkExpressionValueIsNotNull(errorLabel, "errorLabel");
                errorLabel.setText(loading.errorMessage);
            }
        });
    }

    @Override
    public String getScreenName() {
        return Analytics.Screen.SIGN_UP_PASSWORD.getValue();
    }

    @Override
    public void cleanup() {
        HashMap<Integer, View> cache = this.viewCache;
        if (cache != null) {
            cache.clear();
        }
    }

    /**
     * Returns the cached view or searches under getView() and caches it; it returns null while
     * there is no view, and a failed search is retried on the next call.
     */
    public View findCachedView(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap<Integer, View>();
        }

        View view = this.viewCache.get(id);
        if (view == null) {
            View root = this.getView();
            if (root == null) {
                return null;
            }

            view = root.findViewById(id);
            this.viewCache.put(id, view);
        }

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Emptying the cache stops a recreated hierarchy from getting widgets from the destroyed
        // one.
        this.cleanup();
    }

    @Override
    public void onResume() {
        super.onResume();
        // On each resume the keyboard is shown for the password field.
        DoubleFontEditText node = (DoubleFontEditText) this.findCachedView(R.id.passwordEntry);
        Intrinsics.checkExpressionValueIsNotNull(node, "passwordEntry");
        ViewExtensionsKt.showKeyboard(node);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        if (view == null) {
            Intrinsics.throwParameterIsNullException("view");
            throw null;
        } else {
            super.onViewCreated(view, savedInstanceState);
            Toolbar primaryToolbar = (Toolbar) this.findCachedView(R.id.primaryToolbar);
            Intrinsics.checkExpressionValueIsNotNull(primaryToolbar, "primaryToolbar");
            // The toolbar is hidden but keeps its layout space.
            primaryToolbar.setVisibility(View.INVISIBLE);
            TextView title = (TextView) this.findCachedView(R.id.title);
            Intrinsics.checkExpressionValueIsNotNull(title, "title");
            title.setText(this.getString(R.string.label_perfect_now_pick_password));
            ((DoubleFontEditText) this.findCachedView(R.id.passwordEntry))
                    .addTextChangedListener(new DebouncedTextWatcher(false, new PasswordFieldListener(0, this), 1));
            ((DoubleFontEditText) this.findCachedView(R.id.passwordConfirmationEntry))
                    .addTextChangedListener(new DebouncedTextWatcher(false, new PasswordFieldListener(1, this), 1));
            // Submits when the done action fires on the confirmation field.
            final class SubmitCallback extends Lambda<Unit> implements Function0<Unit> {
                @Override
                public Unit invoke() {
                    CapturePasswordFragment.viewModelOf(CapturePasswordFragment.this).submit();
                    return Unit.INSTANCE;
                }

                public SubmitCallback() {
                    super(0);
                }
            }

            ((DoubleFontEditText)this.findCachedView(R.id.passwordConfirmationEntry)).setOnEditorActionListener(new EditorDoneListener(new SubmitCallback()));
            ((ProgressButton)this.findCachedView(R.id.nextButton)).setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View it) {
                    CapturePasswordFragment.CapturePasswordViewModel viewModel = CapturePasswordFragment.viewModelOf(CapturePasswordFragment.this);
                    viewModel.submit();
                }
            });
        }
    }

    /**
     * password and passwordConfirmation hold the latest field text. strength keeps the last
     * evaluated result so the field listeners can tell when that error no longer applies.
     */
    public static final class CapturePasswordViewModel extends BaseMedicareViewModel {
        public String password = "";
        public String passwordConfirmation = "";
        /**
         * Starts as Valid, so no error is pending before the first submit.
         */
        public PasswordStrength strength = PasswordStrength.Valid.INSTANCE;

        public final boolean isComplete() {
            // Both fields must be non-empty; a password with an empty confirmation makes submit do
            // nothing.
            return this.password.length() > 0 && this.passwordConfirmation.length() > 0;
        }

        public final void submit() {
            if (this.isComplete()) {
                PasswordStrength companion = PasswordStrength.NONE;
                // Each failing result maps to one error label, and a result matching none of the
                // listed cases does nothing.
                this.strength = PasswordStrength.evaluate(this.password, this.passwordConfirmation);
                if (Intrinsics.areEqual(this.strength, PasswordStrength.TooShort.INSTANCE)) {
                    showError(R.string.label_password_error_minimum);
                } else if (Intrinsics.areEqual(this.strength, PasswordStrength.TooLong.INSTANCE)) {
                    showError(R.string.label_password_error_maximum);
                } else if (Intrinsics.areEqual(this.strength, PasswordStrength.MissingCharacterClasses.INSTANCE)) {
                    showError(R.string.label_password_error_character_types);
                } else if (Intrinsics.areEqual(this.strength, PasswordStrength.ForbiddenCharacters.INSTANCE)) {
                    showError(R.string.label_password_error_invalid_characters);
                } else if (Intrinsics.areEqual(this.strength, PasswordStrength.ConfirmationMismatch.INSTANCE)) {
                    showError(R.string.label_password_error_matching);
                } else if (Intrinsics.areEqual(this.strength, PasswordStrength.Valid.INSTANCE)) {
                    // The password is stored on the shared registration before the coroutine is
                    // handed over.
                    this.getEntryViewModel().registration.password = this.password;
                    this.getEntryViewModel().continueRegistration(this.messageData, new SetPasswordCoroutine(this, null));
                }

            }
        }

        /**
         * Shows the given string resource as an error, with loading off.
         */
        public final void showError(@StringRes int label) {
            showMessage(false, true, this.getString(label));
        }

        public CapturePasswordViewModel(Application application) {
            super(application);
            if (application == null) {
                Intrinsics.throwParameterIsNullException("application");
                throw null;
            }
        }
    }
}
