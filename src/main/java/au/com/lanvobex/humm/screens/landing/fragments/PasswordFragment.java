/*
 * Drives the password step of login. The user types a password and submits it with the editor's
 * done action or the next button, or taps forgot password to clear the field and start a reset.
 * Submission stores the password in the shared EntryViewModel's registration and calls its login.
 * The reset runs ResetPasswordCoroutine on the IO dispatcher with this fragment's own model. Two
 * observers feed access$updateState: the entry model's messageData drives progress on the next
 * button, and the local model's messageData drives progress on the forgot button. submitPassword
 * and handleBack both reach the entry model attached in onActivityCreated.
 */
package au.com.lanvobex.humm.screens.landing.fragments;

import android.app.Application;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import au.com.lanvobex.humm.Analytics;
import au.com.lanvobex.humm.BaseMedicareViewModel;
import kotlinx.coroutines.GlobalScope;
import au.com.lanvobex.humm.DebouncedTextWatcher;
import au.com.lanvobex.humm.EditorDoneListener;
import au.com.lanvobex.humm.EntryViewModel;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import au.com.lanvobex.humm.HummExtensionsKt;
import au.com.lanvobex.humm.Intrinsics;
import kotlinx.coroutines.Dispatchers;
import kotlin.jvm.internal.Lambda;
import au.com.lanvobex.humm.LoadingState;
import au.com.lanvobex.humm.NavigationEvent;
import au.com.lanvobex.humm.ResetPasswordCoroutine;
import kotlin.Unit;
import au.com.lanvobex.humm.ViewExtensionsKt;
import au.com.lanvobex.humm.screens.core.FlexiFragmentBase;
import au.com.lanvobex.humm.screens.shared.views.DoubleFontEditText;
import au.com.lanvobex.humm.screens.shared.views.ProgressButton;

import com.shophumm.R;

import java.util.HashMap;

public final class PasswordFragment extends FlexiFragmentBase.WithViewModel<PasswordFragment.ViewModel> {

    /**
     * Map from view id to found view; created on first lookup and emptied by cleanup.
     */
    public HashMap viewCache;

    public static final class ViewModel extends BaseMedicareViewModel {

        public ViewModel(Application application) {
            super(application);
        }

        /**
         * The password must be non-null, or a parameter-null exception is thrown. It is written
         * into the entry model's registration before login(false) is called, so login sees the new
         * value.
         */
        public final void submitPassword(String password) {
            if (password != null) {
                getEntryViewModel().registration.password = password;
                getEntryViewModel().login(false);
                return;
            }
            Intrinsics.throwParameterIsNullException("password");
            throw null;
        }
    }

    public PasswordFragment() {
        super(R.layout.landing_entry_password_fragment, ViewModel.class);
    }

    // Applies a loading state to the inputs; forNextButton picks which button shows the progress.
    public static final void access$updateState(PasswordFragment passwordFragment, LoadingState loadingState, boolean forNextButton) {
        // Every input is disabled while loading, and only one button spins. For example, isLoading
        // true with forNextButton false leaves next disabled without progress and shows progress
        // on forgot password. The error label follows showError and errorMessage in every state,
        // and once loading ends the keyboard is raised on the password field again.
        DoubleFontEditText doubleFontEditText = (DoubleFontEditText) passwordFragment._$_findCachedViewById(R.id.passwordEntry);
        Intrinsics.checkNotNullExpressionValue(doubleFontEditText, "passwordEntry");
        doubleFontEditText.setEnabled(!loadingState.isLoading);
        ProgressButton progressButton = (ProgressButton) passwordFragment._$_findCachedViewById(R.id.nextButton);
        Intrinsics.checkNotNullExpressionValue(progressButton, "nextButton");
        progressButton.setEnabled(!loadingState.isLoading);
        ((ProgressButton) passwordFragment._$_findCachedViewById(R.id.nextButton)).setInProgress(loadingState.isLoading && forNextButton);
        ProgressButton progressButton2 = (ProgressButton) passwordFragment._$_findCachedViewById(R.id.forgotPasswordButton);
        Intrinsics.checkNotNullExpressionValue(progressButton2, "forgotPasswordButton");
        progressButton2.setEnabled(!loadingState.isLoading);
        ((ProgressButton) passwordFragment._$_findCachedViewById(R.id.forgotPasswordButton)).setInProgress(loadingState.isLoading && !forNextButton);
        TextView textView = (TextView) passwordFragment._$_findCachedViewById(R.id.errorLabel);
        Intrinsics.checkNotNullExpressionValue(textView, "errorLabel");
        textView.setVisibility(ViewExtensionsKt.toVisibilityInvisible(loadingState.showError));
        TextView textView2 = (TextView) passwordFragment._$_findCachedViewById(R.id.errorLabel);
        Intrinsics.checkNotNullExpressionValue(textView2, "errorLabel");
        textView2.setText(loadingState.errorMessage);
        if (!loadingState.isLoading) {
            DoubleFontEditText doubleFontEditText2 = (DoubleFontEditText) passwordFragment._$_findCachedViewById(R.id.passwordEntry);
            Intrinsics.checkNotNullExpressionValue(doubleFontEditText2, "passwordEntry");
            ViewExtensionsKt.showKeyboard(doubleFontEditText2);
        }
    }

    /**
     * Same per-id cache as in LoginConsentFragment: one lookup under getView(), null when there is
     * no view, and a null result is looked up again on the next call.
     */
    public View _$_findCachedViewById(int i) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View) this.viewCache.get(Integer.valueOf(i));
        if (view == null) {
            View view2 = getView();
            if (view2 == null) {
                return null;
            }
            view = view2.findViewById(i);
            this.viewCache.put(Integer.valueOf(i), view);
        }
        return view;
    }

    @Override
    public void cleanup() {
        HashMap hashMap = this.viewCache;
        if (hashMap != null) {
            hashMap.clear();
        }
    }

    @Override
    public boolean handleBack() {
        // Back always counts as handled. It returns to the mobile step only when neither the entry
        // model nor this model is loading, so back is swallowed while a request runs.
        ViewModel fragmentModel = getViewModel();
        if (fragmentModel.isNotLoading(fragmentModel.getEntryViewModel().messageData) && fragmentModel.isNotLoading(fragmentModel.messageData)) {
            fragmentModel.getEntryViewModel().setStep(NavigationEvent.MOBILE);
        }
        return true;
    }

    @Override
    public void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
        ViewModel fragmentModel = getViewModel();
        androidx.lifecycle.ViewModel viewModel = new ViewModelProvider(requireActivity()).get(EntryViewModel.class);
        Intrinsics.checkNotNullExpressionValue(viewModel, "ViewModelProvider(requir…tryViewModel::class.java)");
        fragmentModel.entryViewModel = (EntryViewModel) viewModel;
        // States of the shared entry model, the one login(false) is called on, show progress on
        // the next button.
        getViewModel().getEntryViewModel().messageData.observe(getViewLifecycleOwner(), new Observer() {
            @Override
            public void onChanged(Object obj) {
                LoadingState loadingState = (LoadingState) obj;
                PasswordFragment passwordFragment = PasswordFragment.this;
                Intrinsics.checkNotNullExpressionValue(loadingState, "it");
                PasswordFragment.access$updateState(passwordFragment, loadingState, true);
            }
        });
        // States of this fragment's own model, which the reset coroutine is given, show progress
        // on the forgot-password button instead.
        getViewModel().messageData.observe(getViewLifecycleOwner(), new Observer() {
            @Override
            public void onChanged(Object obj) {
                LoadingState loadingState = (LoadingState) obj;
                PasswordFragment passwordFragment = PasswordFragment.this;
                Intrinsics.checkNotNullExpressionValue(loadingState, "it");
                PasswordFragment.access$updateState(passwordFragment, loadingState, false);
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Emptied after super.onDestroyView so a new view does not get views from the destroyed
        // hierarchy.
        cleanup();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Raises the keyboard on the password field after a delay of 100 via runDelayed. The null
        // check covers the view being gone by the time the action runs.
        final class ResumeFocusAction extends Lambda<Unit> implements Function0<Unit> {
            ResumeFocusAction() {
                super(0);
            }

            @Override
            public Unit invoke() {
                DoubleFontEditText doubleFontEditText = (DoubleFontEditText) PasswordFragment.this._$_findCachedViewById(R.id.passwordEntry);
                if (doubleFontEditText != null) {
                    ViewExtensionsKt.showKeyboard(doubleFontEditText);
                }
                return Unit.INSTANCE;
            }
        }
        ViewExtensionsKt.runDelayed(new ResumeFocusAction(), 100L);
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        if (view != null) {
            super.onViewCreated(view, bundle);
            setupToolbar(view);
            // Called with the field text on each change. It hides the error label and passes
            // str.length() > 0 to toVisibilityInvisible, so next-button visibility follows whether
            // the field holds any text.
            final class TextChangeAction extends Lambda<Unit> implements Function1<String, Unit> {
                TextChangeAction() {
                    super(1);
                }

                @Override
                public Unit invoke(String str) {
                    // A null string is rejected with a parameter-null exception before any view is
                    // touched.
                    if (str == null) {
                        Intrinsics.throwParameterIsNullException("it");
                        throw null;
                    }
                    TextView errorLabel = (TextView) PasswordFragment.this._$_findCachedViewById(R.id.errorLabel);
                    Intrinsics.checkNotNullExpressionValue(errorLabel, "errorLabel");
                    errorLabel.setVisibility(View.INVISIBLE);
                    ProgressButton nextButton = (ProgressButton) PasswordFragment.this._$_findCachedViewById(R.id.nextButton);
                    Intrinsics.checkNotNullExpressionValue(nextButton, "nextButton");
                    nextButton.setVisibility(ViewExtensionsKt.toVisibilityInvisible(str.length() > 0));
                    return Unit.INSTANCE;
                }
            }
            ((DoubleFontEditText) _$_findCachedViewById(R.id.passwordEntry)).addTextChangedListener(new DebouncedTextWatcher(false, new TextChangeAction(), 1));
            // Does the same work as the next button's click listener: it reads the field's current
            // text and hands it to submitPassword.
            final class PasswordSubmitAction extends Lambda<Unit> implements Function0<Unit> {
                PasswordSubmitAction() {
                    super(0);
                }

                @Override
                public Unit invoke() {
                    ViewModel fragmentModel = PasswordFragment.this.getViewModel();
                    DoubleFontEditText doubleFontEditText = (DoubleFontEditText) PasswordFragment.this._$_findCachedViewById(R.id.passwordEntry);
                    Intrinsics.checkNotNullExpressionValue(doubleFontEditText, "passwordEntry");
                    fragmentModel.submitPassword(ViewExtensionsKt.getTextValue(doubleFontEditText));
                    return Unit.INSTANCE;
                }
            }
            ((DoubleFontEditText) _$_findCachedViewById(R.id.passwordEntry)).setOnEditorActionListener(new EditorDoneListener(new PasswordSubmitAction()));
            ((ProgressButton) _$_findCachedViewById(R.id.nextButton)).setOnClickListener(new OnClickListener() {
                @Override
                public final void onClick(View view) {
                    ViewModel fragmentModel = PasswordFragment.this.getViewModel();
                    DoubleFontEditText doubleFontEditText = (DoubleFontEditText) PasswordFragment.this._$_findCachedViewById(R.id.passwordEntry);
                    Intrinsics.checkNotNullExpressionValue(doubleFontEditText, "passwordEntry");
                    fragmentModel.submitPassword(ViewExtensionsKt.getTextValue(doubleFontEditText));
                }
            });
            ((ProgressButton) _$_findCachedViewById(R.id.forgotPasswordButton)).setOnClickListener(new OnClickListener() {
                @Override
                public final void onClick(View view) {
                    // The field is cleared before the reset task launches, so a later submit
                    // cannot send the old text. The task runs in GlobalScope, bound to no
                    // lifecycle, and gets this fragment's model, whose messageData drives progress
                    // on the forgot button.
                    DoubleFontEditText doubleFontEditText = (DoubleFontEditText) PasswordFragment.this._$_findCachedViewById(R.id.passwordEntry);
                    Intrinsics.checkNotNullExpressionValue(doubleFontEditText, "passwordEntry");
                    ViewExtensionsKt.setIfChanged(doubleFontEditText, "");
                    ViewModel fragmentModel = PasswordFragment.this.getViewModel();
                    HummExtensionsKt.launchTask(GlobalScope.INSTANCE, Dispatchers.getIO(), new ResetPasswordCoroutine(fragmentModel, null));
                }
            });
            return;
        }
        Intrinsics.throwParameterIsNullException("view");
        throw null;
    }

    @Override
    public String getScreenName() {
        return Analytics.Screen.LOGIN_PASSWORD.getValue();
    }
}
