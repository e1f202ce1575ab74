/*
 * Shows a single e-mail field during sign-up and passes a valid address on to the registration
 * flow that the activity shares. Typing updates EmailViewModel.email through a debounced watcher.
 * The keyboard's done action and the next button both call EmailViewModel.next, which does nothing
 * unless the address matches the platform e-mail pattern. For a valid address, next hands the
 * activity-scoped EntryViewModel a coroutine that writes the address into a Capture. Meanwhile the
 * messageData observer redraws the field, button and error label from each loading state. View
 * lookups go through a per-view cache that is emptied when the view is destroyed.
 */
package au.com.lanvobex.humm.screens.landing.fragments;

import android.app.Application;
import android.os.Bundle;
import android.util.Patterns;
import android.view.View;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;

import au.com.lanvobex.humm.Analytics;
import au.com.lanvobex.humm.BaseMedicareViewModel;
import au.com.lanvobex.humm.Intrinsics;
import au.com.lanvobex.humm.DebouncedTextWatcher;
import au.com.lanvobex.humm.EditorDoneListener;
import au.com.lanvobex.humm.EntryViewModel;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import au.com.lanvobex.humm.HummExtensionsKt;
import kotlin.jvm.internal.Lambda;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.Unit;
import au.com.lanvobex.humm.ViewExtensionsKt;
import kotlin.coroutines.Continuation;
import au.com.lanvobex.humm.screens.core.FlexiFragmentBase;
import au.com.lanvobex.humm.screens.shared.views.DoubleFontEditText;
import au.com.lanvobex.humm.screens.shared.views.ProgressButton;
import au.com.lanvobex.humm.services.models.Capture;

import com.shophumm.R;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import kotlin.ResultKt;

public final class CaptureEmailFragment extends FlexiFragmentBase.WithViewModel<CaptureEmailFragment.EmailViewModel> {
    /**
     * Maps view ids to views found in the current view hierarchy; getCachedView creates it lazily
     * and cleanup empties it.
     */
    public HashMap viewCache;

    public CaptureEmailFragment() {
        super(R.layout.landing_capture_email_fragment, EmailViewModel.class);
    }

    /**
     * Static accessor that the local listener classes in onViewCreated use to reach the enclosing
     * fragment's view model.
     */
    public static final EmailViewModel viewModelOf(CaptureEmailFragment fragment) {
        return fragment.getViewModel();
    }

    @Override
    public String getScreenName() {
        return Analytics.Screen.SIGN_UP_EMAIL.getValue();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Taken from the activity's ViewModelProvider rather than the fragment's, so this fragment
        // and any other fragment of the same activity share one EntryViewModel instance.
        getViewModel().entryViewModel = new ViewModelProvider(requireActivity()).get(EntryViewModel.class);
        // Runs for each loading state posted to messageData while the view lifecycle is active;
        // next() passes this same LiveData to continueRegistration.
        getViewModel().messageData.observe(getViewLifecycleOwner(), loadingState -> {
                DoubleFontEditText email;
                boolean isValidEmail = false;
                Intrinsics.checkExpressionValueIsNotNull(loadingState, "it");
                email = (DoubleFontEditText) getCachedView(R.id.email);
                Intrinsics.checkExpressionValueIsNotNull(email, "email");
                // While loading, the field is disabled so the address isn't edited during a
                // submission, and the button shows its progress state.
                email.setEnabled(!loadingState.isLoading);
                ((ProgressButton) getCachedView(R.id.nextButton)).setInProgress(loadingState.isLoading);
                ProgressButton nextButton = (ProgressButton) getCachedView(R.id.nextButton);
                Intrinsics.checkExpressionValueIsNotNull(nextButton, "nextButton");
                EmailViewModel emailViewModel = getViewModel();
                Objects.requireNonNull(emailViewModel);
                // The button's visibility is recomputed on every emission from the address stored
                // in the view model, not from the field text; the initial empty string fails the
                // pattern and gives false.
                if (Patterns.EMAIL_ADDRESS.matcher(emailViewModel.email).matches()) {
                    isValidEmail = true;
                }
                nextButton.setVisibility(ViewExtensionsKt.toVisibilityInvisible(isValidEmail));
                TextView errorLabel = (TextView) getCachedView(R.id.errorLabel);
                Intrinsics.checkExpressionValueIsNotNull(errorLabel, "errorLabel");
                // Visibility follows showError, but the text below is replaced on every emission
                // even while the label is not shown.
                errorLabel.setVisibility(ViewExtensionsKt.toVisibilityInvisible(loadingState.showError));
                TextView errorLabel2 = (TextView) getCachedView(R.id.errorLabel);
                Intrinsics.checkExpressionValueIsNotNull(errorLabel2, "errorLabel");
                errorLabel2.setText(loadingState.errorMessage);
        });
    }

    @Override
    public void onResume() {
        DoubleFontEditText email;
        super.onResume();
        email = (DoubleFontEditText) getCachedView(R.id.email);
        Intrinsics.checkExpressionValueIsNotNull(email, "email");
        // Raises the soft keyboard on the e-mail field each time the fragment resumes, so the user
        // can type without tapping the field first.
        ViewExtensionsKt.showKeyboard(email);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        DoubleFontEditText email;
        if (view == null) {
            Intrinsics.throwParameterIsNullException("view");
            throw null;
        }
        super.onViewCreated(view, savedInstanceState);
        DoubleFontEditText email2 = (DoubleFontEditText) getCachedView(R.id.email);

        // Receives text from the debounced watcher, stores it as the view model's address and then
        // calls notifyChanged; a null string throws instead of being stored.
        final class EmailChangeListener extends Lambda implements Function1 {
            @Override
            public Object invoke(Object p1) {
                String it = (String) p1;
                if (it == null) {
                    Intrinsics.throwParameterIsNullException("it");
                    throw null;
                }
                CaptureEmailFragment.viewModelOf(CaptureEmailFragment.this).email = it;
                EmailViewModel emailViewModel = CaptureEmailFragment.viewModelOf(CaptureEmailFragment.this);
                emailViewModel.notifyChanged();
                return Unit.INSTANCE;
            }

            EmailChangeListener() {
                super(1);
            }
        }

        // Text reaches the view model only through this watcher wrapping the listener above;
        // nothing else in this class reads the field's text.
        email2.addTextChangedListener(new DebouncedTextWatcher(false, new EmailChangeListener(), 1));
        email = (DoubleFontEditText) getCachedView(R.id.email);

        // The done key and the next button both end in next(), so both pass through the same
        // validity check there.
        final class EditorActionHandler extends Lambda implements Function0 {
            @Override
            public Object invoke() {
                CaptureEmailFragment.viewModelOf(CaptureEmailFragment.this).next();
                return Unit.INSTANCE;
            }

            EditorActionHandler() {
                super(0);
            }
        }

        email.setOnEditorActionListener(new EditorDoneListener(new EditorActionHandler()));
        ((ProgressButton) getCachedView(R.id.nextButton)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                viewModelOf(CaptureEmailFragment.this).next();
            }
        });
    }

    public static final int DEFAULT_INDEX = 0;

    @Override
    public void cleanup() {
        HashMap hashMap = this.viewCache;
        if (hashMap != null) {
            hashMap.clear();
        }
    }

    /**
     * Checks the cache first. On a miss it searches the current view and stores the result, so
     * later calls skip findViewById. When the fragment has no view it returns null and caches
     * nothing, so a later call can still succeed once the view exists.
     */
    public View getCachedView(int i) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View) this.viewCache.get(i);
        if (view == null) {
            View view2 = getView();
            if (view2 == null) {
                view = null;
            } else {
                view = view2.findViewById(i);
                this.viewCache.put(i, view);
            }
        }
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing after the view is torn down drops references to the old hierarchy; without it,
        // a recreated view would be served stale views from the cache.
        cleanup();
    }

    /**
     * Holds the address typed so far, starting as an empty string, and checks it again at submit
     * time.
     */
    public static final class EmailViewModel extends BaseMedicareViewModel {
        public String email = "";

        public EmailViewModel(Application application) {
            super(application);
            if (application == null) {
                Intrinsics.throwParameterIsNullException("application");
                throw null;
            }
        }

        public final void next() {
            if (!Patterns.EMAIL_ADDRESS.matcher(this.email).matches()) {
                return;
            }
            // Writes the entered e-mail into the capture before registration continues
            final class SubmitEmailCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
                /**
                 * Set by create from its first argument, which the registration flow supplies as
                 * the Capture to update.
                 */
                public Capture capture;

                public SubmitEmailCoroutine(Continuation continuation) {
                    super(2, continuation);
                }

                @Override
                public Continuation create(Object obj, Continuation continuation) {
                    if (continuation == null) {
                        Intrinsics.throwParameterIsNullException("completion");
                        throw null;
                    }
                    // invoke builds a fresh instance bound to the given capture through this
                    // method, so the instance made in next() with a null continuation only acts as
                    // the template.
                    SubmitEmailCoroutine completion = new SubmitEmailCoroutine(continuation);
                    completion.capture = (Capture) obj;
                    return completion;
                }

                @Override
                public final Object invoke(Object p1, Object p2) {
                    return ((SubmitEmailCoroutine) create(p1, (Continuation) p2)).invokeSuspend(Unit.INSTANCE);
                }

                @Override
                public Object invokeSuspend(Object result) {
                    Capture capture;
                    ResultKt.throwOnFailure(result);
                    capture = this.capture;
                    // The address is read from the view model when the coroutine runs, not when
                    // next() was called, and it is the only entry in the map passed to setFields.
                    Map map = Collections.singletonMap(Capture.DataKey.CUSTOMER_DETAIL_EMAIL, EmailViewModel.this.email);
                    Intrinsics.checkExpressionValueIsNotNull(map, "java.util.Collections.si\u2026(pair.first, pair.second)");
                    capture.setFields(map);
                    return Unit.INSTANCE;
                }
            }

            // Passes messageData, the LiveData this fragment observes, together with the coroutine
            // that fills in the address.
            getEntryViewModel().continueRegistration(this.messageData, new SubmitEmailCoroutine(null));
        }
    }
}
