/*
 * Runs the reset-password screen. Two password fields feed a view model through text watchers, and
 * the Next button or the done action on the confirmation field calls submit. submit checks the
 * pair, shows one error message for each failure kind, and launches ResetPasswordRoutine when the
 * pair is valid. Two LiveData observers redraw the inputs, the button and the error label through
 * bindState: one watches the shared entry model and one watches this screen's model. The entry
 * model must be attached in onActivityCreated before back handling can run.
 */
package au.com.lanvobex.humm.screens.landing.fragments;

import android.app.Application;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.StringRes;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.shophumm.R;

import au.com.lanvobex.humm.Analytics;
import kotlinx.coroutines.GlobalScope;
import au.com.lanvobex.humm.DebouncedTextWatcher;
import kotlinx.coroutines.CoroutineDispatcher;
import au.com.lanvobex.humm.EditorDoneListener;
import kotlin.jvm.functions.Function0;
import au.com.lanvobex.humm.HummExtensionsKt;
import au.com.lanvobex.humm.Intrinsics;
import kotlinx.coroutines.Dispatchers;
import kotlin.jvm.internal.Lambda;
import au.com.lanvobex.humm.LoadingState;
import au.com.lanvobex.humm.PasswordStrength;
import au.com.lanvobex.humm.ResetPasswordRoutine;
import au.com.lanvobex.humm.EntryViewModel;
import kotlin.Unit;
import au.com.lanvobex.humm.ViewExtensionsKt;
import au.com.lanvobex.humm.AgreementViewModel;
import au.com.lanvobex.humm.screens.core.FlexiFragmentBase;
import au.com.lanvobex.humm.screens.shared.views.DoubleFontEditText;
import au.com.lanvobex.humm.screens.shared.views.ProgressButton;

import java.util.HashMap;

public final class ResetPasswordFragment extends FlexiFragmentBase.WithViewModel<ResetPasswordFragment.ResetPasswordViewModel> {
    /**
     * Map from view id to view, created on first lookup and emptied by cleanup when the view is
     * destroyed.
     */
    public HashMap viewCache;

    public ResetPasswordFragment() {
        super(R.layout.landing_entry_reset_password_fragment, ResetPasswordViewModel.class);
    }


    @Override
    public String getScreenName() {
        return Analytics.Screen.LOGIN_RESET_PASSWORD.getValue();
    }

    @Override
    public boolean handleBack() {
        // Back is always consumed, but the password fallback is shown only when neither model
        // reports loading, so back is ignored while either one is loading.
        ResetPasswordViewModel vm = getViewModel();
        if (vm.isNotLoading(vm.getSessionViewModel().messageData) &&
                vm.isNotLoading(vm.messageData)) {
            vm.getSessionViewModel().showPasswordFallback("");
        }
        return true;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        ResetPasswordViewModel vm = getViewModel();
        // Scoping to the activity gives every fragment of that activity one EntryViewModel; it is
        // stored here because handleBack reads it.
        ViewModel vm2 = new ViewModelProvider(requireActivity()).get(EntryViewModel.class);
        vm.sessionViewModel = (EntryViewModel) vm2;
        // Kind 0 redraws on the entry model's messages and kind 1 on this screen's own; both go
        // through bindState, so the latest update from either source decides what is shown.
        getViewModel().getSessionViewModel().messageData.observe(getViewLifecycleOwner(), new StatusObserver(0, this));
        getViewModel().messageData.observe(getViewLifecycleOwner(), new StatusObserver(1, this));
    }

    @Override
    public void onResume() {
        super.onResume();
        // Asks for the keyboard on the password field each time the screen resumes.
        DoubleFontEditText editText = (DoubleFontEditText) findCachedView(R.id.passwordEntry);
        ViewExtensionsKt.showKeyboard(editText);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupToolbar(view);
        ((DoubleFontEditText) findCachedView(R.id.passwordEntry)).addTextChangedListener(new DebouncedTextWatcher(false, new PasswordTextChangeHandler(0, this), 1));
        ((DoubleFontEditText) findCachedView(R.id.passwordConfirmationEntry)).addTextChangedListener(new DebouncedTextWatcher(false, new PasswordTextChangeHandler(1, this), 1));
        // Runs from the done action on the confirmation field, giving the same submit path as the
        // Next button.
        final class SubmitEditorAction extends Lambda<Unit> implements Function0<Unit> {
            @Override
            public Unit invoke() {
                ResetPasswordFragment.viewModelOf(ResetPasswordFragment.this).submit();
                return Unit.INSTANCE;
            }

            public SubmitEditorAction() {
                super(0);
            }
        }
        ((DoubleFontEditText) findCachedView(R.id.passwordConfirmationEntry)).setOnEditorActionListener(new EditorDoneListener(new SubmitEditorAction()));
        ((ProgressButton) findCachedView(R.id.nextButton)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                ResetPasswordFragment.viewModelOf(ResetPasswordFragment.this).submit();
            }
        });
    }

    @Override
    public void cleanup() {
        // Only empties the cache; the map itself is kept for the next view.
        HashMap hashMap = this.viewCache;
        if (hashMap != null) {
            hashMap.clear();
        }
    }

    // Caches view lookups by id until cleanup() clears them.
    public View findCachedView(int i) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View) this.viewCache.get(Integer.valueOf(i));
        // A lookup that found nothing is cached as null, so it is tried again on the next call.
        if (view == null) {
            View view2 = getView();
            // Before the view exists, or after it is gone, nothing is cached and null is returned,
            // so callers that cast and use the result need a live view.
            if (view2 == null) {
                return null;
            }
            view = view2.findViewById(i);
            this.viewCache.put(Integer.valueOf(i), view);
        }
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing here drops the views of the destroyed layout.
        cleanup();
    }

    public static final class ResetPasswordViewModel extends AgreementViewModel {
        /**
         * Result of the last evaluate in submit. It starts as Valid, so before any submit each
         * text change clears the error if Valid accepts the password.
         */
        public PasswordStrength passwordRule = PasswordStrength.Valid.INSTANCE;
        public String password = "";
        public String passwordConfirmation = "";
        /**
         * Null until the fragment's onActivityCreated assigns it.
         */
        public EntryViewModel sessionViewModel;

        public ResetPasswordViewModel(Application application) {
            super(application);
        }

        public final boolean hasCompleteInput() {
            // Both fields must be non-empty. For example, password "abc" with an empty
            // confirmation gives false; bindState uses this for the Next button's visibility.
            return this.password.length() > 0 && this.passwordConfirmation.length() > 0;
        }

        public final void submit() {
            // With either field empty, submit returns without evaluating or showing anything.
            if (hasCompleteInput()) {
                PasswordStrength passwordStrength = PasswordStrength.NONE;
                // The result is stored before branching so the text handlers judge later edits
                // against it. A result that matches none of the listed kinds does nothing.
                PasswordStrength evaluate = PasswordStrength.evaluate(this.password, this.passwordConfirmation);
                this.passwordRule = evaluate;
                if (Intrinsics.areEqual(evaluate, PasswordStrength.TooShort.INSTANCE)) {
                    showError(R.string.label_password_error_minimum);
                } else if (Intrinsics.areEqual(evaluate, PasswordStrength.TooLong.INSTANCE)) {
                    showError(R.string.label_password_error_maximum);
                } else if (Intrinsics.areEqual(evaluate, PasswordStrength.MissingCharacterClasses.INSTANCE)) {
                    showError(R.string.label_password_error_character_types);
                } else if (Intrinsics.areEqual(evaluate, PasswordStrength.ForbiddenCharacters.INSTANCE)) {
                    showError(R.string.label_password_error_invalid_characters);
                } else if (Intrinsics.areEqual(evaluate, PasswordStrength.ConfirmationMismatch.INSTANCE)) {
                    showError(R.string.label_password_error_matching);
                } else if (Intrinsics.areEqual(evaluate, PasswordStrength.Valid.INSTANCE)) {
                    // Password accepted: run the reset request in a coroutine.
                    GlobalScope coroutineScopes = GlobalScope.INSTANCE;
                    CoroutineDispatcher dispatcherBase = Dispatchers.getDefault();
                    // The routine receives this view model and runs on the IO dispatcher in
                    // GlobalScope, which is not tied to this view model's lifetime.
                    HummExtensionsKt.launchTask(coroutineScopes, Dispatchers.getIO(), new ResetPasswordRoutine(this, null));
                }
            }
        }

        public final EntryViewModel getSessionViewModel() {
            return sessionViewModel;
        }

        /**
         * Resolves the resource to text and passes it to showMessage with the fixed flags false
         * and true.
         */
        public final void showError(@StringRes int messageResId) {
            showMessage(false, true, getString(messageResId));
        }
    }

    /**
     * Static accessor used by PasswordTextChangeHandler and the submit actions.
     */
    public static final ResetPasswordViewModel viewModelOf(ResetPasswordFragment resetPasswordFragment) {
        return resetPasswordFragment.getViewModel();
    }

    public static final void bindState(ResetPasswordFragment resetPasswordFragment, LoadingState loadingState) {
        // While loading, both fields are disabled and the Next button shows progress. The button's
        // visibility follows whether both fields are filled, not the loading state. The error
        // label takes its visibility from showError and its text from errorMessage.
        DoubleFontEditText editText = (DoubleFontEditText) resetPasswordFragment.findCachedView(R.id.passwordEntry);
        editText.setEnabled(!loadingState.isLoading);
        DoubleFontEditText editText2 = (DoubleFontEditText) resetPasswordFragment.findCachedView(R.id.passwordConfirmationEntry);
        editText2.setEnabled(!loadingState.isLoading);
        ((ProgressButton) resetPasswordFragment.findCachedView(R.id.nextButton)).setInProgress(loadingState.isLoading);
        ProgressButton progressButton = (ProgressButton) resetPasswordFragment.findCachedView(R.id.nextButton);
        progressButton.setVisibility(ViewExtensionsKt.toVisibilityInvisible(resetPasswordFragment.getViewModel().hasCompleteInput()));
        TextView textView = (TextView) resetPasswordFragment.findCachedView(R.id.errorLabel);
        textView.setVisibility(ViewExtensionsKt.toVisibilityInvisible(loadingState.showError));
        TextView textView2 = (TextView) resetPasswordFragment.findCachedView(R.id.errorLabel);
        textView2.setText(loadingState.errorMessage);
    }
}
