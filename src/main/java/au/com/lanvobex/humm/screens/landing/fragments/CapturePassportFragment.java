/*
 * Runs the manual passport-details step of sign-up. The fragment binds a number field, a gender
 * dropdown and an expiry date entry to a CapturePassportViewModel, whose single PassportState
 * debounced text listeners edit in place. onActivityCreated links the view model to the
 * activity-scoped EntryViewModel. Each LoadingState from messageData then sets which fields are
 * enabled, the Next button's progress and visibility, and the error label. Submitting, from Next
 * or the expiry field's editor action, checks completeness and expiry, then hands
 * EntryViewModel.continueRegistration a coroutine that writes the passport into a Capture.
 */
package au.com.lanvobex.humm.screens.landing.fragments;

import android.app.Application;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import au.com.lanvobex.humm.AgreementViewModel;
import au.com.lanvobex.humm.Analytics;
import au.com.lanvobex.humm.BaseMedicareViewModel;
import au.com.lanvobex.humm.CollectionUtils;
import kotlin.coroutines.Continuation;
import au.com.lanvobex.humm.DebouncedTextWatcher;
import au.com.lanvobex.humm.EditorActionListener;
import au.com.lanvobex.humm.EntryViewModel;
import au.com.lanvobex.humm.ExpiryDate;
import au.com.lanvobex.humm.ExpiryUpdateAction;
import au.com.lanvobex.humm.FormEncoder;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import au.com.lanvobex.humm.Intrinsics;
import kotlin.jvm.internal.Lambda;
import au.com.lanvobex.humm.LoadingState;
import au.com.lanvobex.humm.NavigationEvent;
import kotlin.Pair;
import kotlin.ResultKt;
import au.com.lanvobex.humm.StringBuilders;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.Unit;
import au.com.lanvobex.humm.ViewExtensionsKt;
import au.com.lanvobex.humm.screens.core.FlexiFragmentBase;
import au.com.lanvobex.humm.screens.shared.views.DoubleFontDateEntry;
import au.com.lanvobex.humm.screens.shared.views.DoubleFontEditText;
import au.com.lanvobex.humm.screens.shared.views.ProgressButton;
import au.com.lanvobex.humm.services.models.Capture;

import com.shophumm.R;

import java.util.HashMap;

/**
 * Widgets are reached through findCachedView, so each one is searched for once per view hierarchy,
 * and that cache is dropped when the view is destroyed.
 */
public final class CapturePassportFragment extends FlexiFragmentBase.WithViewModel<CapturePassportFragment.CapturePassportViewModel> {
    public static final int defaultIndex;
    /**
     * Maps a view id to the View found under the current root view; it is created lazily and
     * emptied by cleanup.
     */
    public HashMap viewCache;

    static {
        defaultIndex = 0;
    }

    public CapturePassportFragment() {
        super(R.layout.landing_capture_passport_fragment, CapturePassportFragment.CapturePassportViewModel.class);
    }

    /**
     * Static accessor for the listener classes, which hold the fragment only as an Object target,
     * so they can reach its view model.
     */
    public static final CapturePassportFragment.CapturePassportViewModel viewModelOf(CapturePassportFragment fragment) {
        return fragment.getViewModel();
    }

    /**
     * Handle any Back navigation.
     *
     * @return `true`, if the Back gesture should be consumed, or `false`, if it should be deferred to another handler.
     */
    @Override
    public boolean handleBack() {
        CapturePassportFragment.CapturePassportViewModel viewModel = this.getViewModel();
        // While messageData reports loading, the step change is skipped but true is still
        // returned, so Back is swallowed during a request instead of going to another handler.
        if (viewModel.isNotLoading(viewModel.messageData)) {
            viewModel.getEntryViewModel().setStep(NavigationEvent.REGISTER_DOCUMENT);
        }

        return true;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        BaseMedicareViewModel viewModel = (BaseMedicareViewModel)this.getViewModel();
        // The EntryViewModel comes from the activity's store, so every step hosted by that
        // activity shares one instance. It is set here, before Back or submit use the entry view
        // model.
        ViewModel model = (new ViewModelProvider(this.requireActivity())).get(EntryViewModel.class);
        Intrinsics.checkExpressionValueIsNotNull(model, "ViewModelProvider(requir…tryViewModel::class.java)");
        viewModel.entryViewModel = (EntryViewModel)model;
        // Observed with the view lifecycle owner so the callback stops with the view; each
        // LoadingState re-renders the whole form.
        this.getViewModel().messageData.observe(this.getViewLifecycleOwner(), new Observer<LoadingState>() {
            @Override
            public final void onChanged(LoadingState loading) {
                CapturePassportFragment fragment = CapturePassportFragment.this;
                Intrinsics.checkExpressionValueIsNotNull(loading, "it");
                int defaultIndex = CapturePassportFragment.defaultIndex;
                DoubleFontEditText number = (DoubleFontEditText) fragment.findCachedView(R.id.number);
                Intrinsics.checkExpressionValueIsNotNull(number, "number");
                // Inputs are disabled while loading so the passport cannot be edited while a
                // submission is in flight.
                number.setEnabled(!loading.isLoading);
                DoubleFontEditText gender = (DoubleFontEditText) fragment.findCachedView(R.id.gender);
                Intrinsics.checkExpressionValueIsNotNull(gender, "gender");
                gender.setEnabled(!loading.isLoading);
                DoubleFontDateEntry expiry = (DoubleFontDateEntry) fragment.findCachedView(R.id.expiry);
                Intrinsics.checkExpressionValueIsNotNull(expiry, "expiry");
                expiry.setEnabled(!loading.isLoading);
                ((ProgressButton) fragment.findCachedView(R.id.nextButton)).setInProgress(loading.isLoading);
                ProgressButton nextButton = (ProgressButton) fragment.findCachedView(R.id.nextButton);
                Intrinsics.checkExpressionValueIsNotNull(nextButton, "nextButton");
                // isComplete is read only when a new LoadingState arrives, so the button's
                // visibility reflects the passport as it stands at that moment.
                nextButton.setVisibility(ViewExtensionsKt.toVisibilityInvisible(fragment.getViewModel().isComplete()));
                TextView errorLabel = (TextView) fragment.findCachedView(R.id.errorLabel);
                Intrinsics.checkExpressionValueIsNotNull(errorLabel, "errorLabel");
                // Visibility of the label follows showError, and its text is errorMessage from the
                // same state.
                errorLabel.setVisibility(ViewExtensionsKt.toVisibilityInvisible(loading.showError));
                errorLabel = (TextView) fragment.findCachedView(R.id.errorLabel);
                Intrinsics.checkExpressionValueIsNotNull(errorLabel, "errorLabel");
                errorLabel.setText(loading.errorMessage);
            }
        });
        DoubleFontEditText gender = (DoubleFontEditText) this.findCachedView(R.id.gender);
        Intrinsics.checkExpressionValueIsNotNull(gender, "gender");
        // The dropdown offers the keys of genderCodes. The chosen key is stored as gender text,
        // and on submit it is translated back to its code.
        FormEncoder.setupDropdown(gender, CollectionUtils.toList(this.getViewModel().genderCodes.keySet()), null);
    }

    @Override
    public String getScreenName() {
        return Analytics.Screen.SIGN_UP_ID_DETAILS_MANUAL.getValue();
    }

    @Override
    public void cleanup() {
        HashMap cache = this.viewCache;
        if (cache != null) {
            cache.clear();
        }
    }

    /**
     * Returns the cached view for id, or searches under getView() and caches the result; it
     * returns null while the fragment has no view. A search that finds nothing stores null, so the
     * next call searches again.
     */
    public View findCachedView(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        View view = (View)this.viewCache.get(id);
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
        // Emptying the cache means a recreated view hierarchy is searched afresh instead of
        // reusing widgets from the destroyed one.
        this.cleanup();
    }

    @Override
    public void onResume() {
        super.onResume();
        // On each resume the keyboard is shown for the passport number field.
        DoubleFontEditText node = (DoubleFontEditText)this.findCachedView(R.id.number);
        Intrinsics.checkExpressionValueIsNotNull(node, "number");
        ViewExtensionsKt.showKeyboard(node);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        if (view == null) {
            Intrinsics.throwParameterIsNullException("view");
            throw null;
        } else {
            super.onViewCreated(view, savedInstanceState);
            this.setupToolbar(view);
            EditText number = (DoubleFontEditText)this.findCachedView(R.id.number);
            // Index 0 sends number edits, and index 1 gender edits, into the passport state.
            PassportFieldListener numberListener = new PassportFieldListener(0, this);
            number.addTextChangedListener(new DebouncedTextWatcher(false, numberListener, 1));
            EditText gender = (DoubleFontEditText)this.findCachedView(R.id.gender);
            PassportFieldListener genderListener = new PassportFieldListener(1, this);
            gender.addTextChangedListener(new DebouncedTextWatcher(false, genderListener, 1));
            EditText expiry = (DoubleFontDateEntry)this.findCachedView(R.id.expiry);
            // Ignores the text it is given and reads the date straight from the expiry view, so
            // the state holds whatever ExpiryDate the view yields rather than raw text. applyState
            // also hides any shown message.
            final class ExpiryListener extends Lambda<Unit> implements Function1<String, Unit> {
                @Override
                public Unit invoke(String it) {
                    if (it == null) {
                        Intrinsics.throwParameterIsNullException("it");
                        throw null;
                    }
                    CapturePassportFragment.viewModelOf(CapturePassportFragment.this).applyState(new ExpiryUpdateAction(((DoubleFontDateEntry) findCachedView(R.id.expiry)).getDate()));
                    return Unit.INSTANCE;
                }

                public ExpiryListener() {
                    super(1);
                }
            }

            ExpiryListener expiryListener = new ExpiryListener();
            expiry.addTextChangedListener(new DebouncedTextWatcher(false, expiryListener, 1));
            EditText expiryEntry = (DoubleFontDateEntry)this.findCachedView(R.id.expiry);
            ScrollView scroll = (ScrollView)this.findCachedView(R.id.scroll);
            Intrinsics.checkExpressionValueIsNotNull(scroll, "scroll");
            final class EditorDoneCallback extends Lambda<Unit> implements Function0<Unit> {
                @Override
                public Unit invoke() {
                    CapturePassportFragment.viewModelOf(CapturePassportFragment.this).submit();
                    return Unit.INSTANCE;
                }

                public EditorDoneCallback() {
                    super(0);
                }
            }

            EditorDoneCallback editorDoneCallback = new EditorDoneCallback();
            // The editor action on the expiry field, the last input, submits the form; the scroll
            // view is handed to the listener along with the callback.
            expiryEntry.setOnEditorActionListener(new EditorActionListener(scroll, editorDoneCallback));
            ((ProgressButton)this.findCachedView(R.id.nextButton)).setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View it) {
                    // Next submits exactly as the keyboard action does.
                    CapturePassportFragment.viewModelOf(CapturePassportFragment.this).submit();
                }
            });
        }
    }

    /**
     * Owns one mutable PassportState for its lifetime: field listeners change it in place, and
     * submit and the coroutine read it.
     */
    public static final class CapturePassportViewModel extends BaseMedicareViewModel {
        /**
         * Mask 7 sets all three bits, so this starts as empty number, empty gender and no expiry.
         */
        public final PassportState passport = new PassportState(null, null, null, 7);

        public final boolean isComplete() {
            PassportState passport = this.passport;
            // Complete means a non-empty number, a non-empty gender and any expiry, even INVALID.
            // For example, number "PA123", an empty gender and a set expiry give false.
            return passport.number.length() > 0 && passport.gender.length() > 0 && passport.expiry != null;
        }

        public final void submit() {
            // Does nothing when incomplete. An INVALID expiry shows the invalid-date error, and an
            // expiry not after ExpiryDate.now() shows the expired error. Only when both checks
            // pass is registration continued.
            if (this.isComplete()) {
                if (Intrinsics.areEqual(this.passport.expiry, ExpiryDate.INVALID)) {
                    this.showMessage(false, true, this.getString(R.string.label_invalid_expiry_date));
                } else {
                    ExpiryDate expiry = this.passport.expiry;
                    // An expiry that is missing or not after today counts as expired.
                    if (expiry == null || !expiry.isAfter(ExpiryDate.now())) {
                        this.showMessage(false, true, this.getString(R.string.label_sorry_your_passport_expired));
                    } else {
                        // Coroutine handed to continueRegistration. create binds a Capture to a
                        // fresh instance, and invokeSuspend fills that Capture's fields from the
                        // passport state as it is when the coroutine runs, not when submit was
                        // called.
                        final class PassportSubmitCoroutine extends SuspendLambda implements Function2<Capture, Continuation<? super Unit>, Object> {
                            public Capture capture;

                            @Override
                            public final Continuation<Unit> create(Object value, Continuation<?> completion) {
                                if (completion == null) {
                                    Intrinsics.throwParameterIsNullException("completion");
                                    throw null;
                                }
                                PassportSubmitCoroutine coroutine = new PassportSubmitCoroutine(completion);
                                coroutine.capture = (Capture)value;
                                return (Continuation<Unit>)(Continuation)coroutine;
                            }

                            @Override
                            public final Object invokeSuspend(Object result) {
                                // Rethrows if the incoming result carries a failure, before any
                                // field is written.
                                ResultKt.throwOnFailure(result);
                                Capture capture = this.capture;
                                // Four fields are written: identity type PASSPORT, the number, the
                                // gender code and the formatted expiry.
                                Pair[] fields = new Pair[4];
                                Capture.DataKey typeKey = Capture.DataKey.IDENTITY_TYPE;
                                String type = Capture.IdentityType.PASSPORT.getValue();
                                fields[0] = new Pair<>(typeKey, type);
                                Capture.DataKey numberKey = Capture.DataKey.IDENTITY_NUMBER;
                                CapturePassportViewModel viewModel = CapturePassportViewModel.this;
                                PassportState passport = viewModel.passport;
                                String number = passport.number;
                                fields[1] = new Pair<>(numberKey, number);
                                Capture.DataKey additionalKey = Capture.DataKey.IDENTITY_ADDITIONAL;
                                // Gender text is translated through genderCodes; a gender that is
                                // not one of its keys is sent as an empty string.
                                String genderCode = viewModel.genderCodes.get(passport.gender);
                                String additional = genderCode == null ? "" : genderCode;
                                fields[2] = new Pair<>(additionalKey, additional);
                                Capture.DataKey expiryKey = Capture.DataKey.IDENTITY_EXPIRY;
                                CapturePassportViewModel owner = CapturePassportViewModel.this;
                                ExpiryDate expiry = owner.passport.expiry;
                                // Expiry was non-null when submit ran, but the shared passport can
                                // change before this runs; if it has been cleared, this throws.
                                if (expiry == null) {
                                    Intrinsics.throwNpe();
                                    throw null;
                                }
                                String formattedExpiry = owner.formatDate(expiry);
                                fields[3] = new Pair<>(expiryKey, formattedExpiry);
                                capture.setFields(CollectionUtils.mapOf(fields));
                                return Unit.INSTANCE;
                            }

                            public PassportSubmitCoroutine(Continuation completion) {
                                super(2, completion);
                            }

                            @Override
                            public final Object invoke(Capture value, Continuation<? super Unit> completion) {
                                // Builds a new bound instance, runs its body straight through on
                                // the calling thread and returns Unit, so the work never suspends.
                                PassportSubmitCoroutine coroutine = (PassportSubmitCoroutine)(Object)this.create(value, completion);
                                Unit unit = Unit.INSTANCE;
                                coroutine.invokeSuspend(unit);
                                return unit;
                            }
                        }

                        // This first instance has no completion or Capture; the Capture arrives
                        // later through invoke and create.
                        this.getEntryViewModel().continueRegistration(this.messageData, new PassportSubmitCoroutine(null));
                    }
                }
            }
        }

        /**
         * Runs an update such as ExpiryUpdateAction against the shared passport, then hides any
         * message so an earlier error disappears once the user edits.
         */
        public final void applyState(Function1<? super PassportState, Unit> update) {
            update.invoke(this.passport);
            this.hideMessage();
        }

        public CapturePassportViewModel(Application application) {
            super(application);
            if (application == null) {
                Intrinsics.throwParameterIsNullException("application");
                throw null;
            }
        }

        /**
         * Mutable holder with value equality over number, gender and expiry.
         */
        public static final class PassportState {
            public String number;
            public String gender;
            public ExpiryDate expiry;

            // Each set bit of the mask replaces the matching argument (number, gender, expiry) with its default.
            public PassportState(String number, String gender, ExpiryDate expiry, int mask) {
                if ((mask & 1) != 0) {
                    number = "";
                }

                if ((mask & 2) != 0) {
                    gender = "";
                }

                if ((mask & 4) != 0) {
                    expiry = null;
                }

                // After defaults are applied, a null number or gender is rejected, while expiry
                // may stay null. For example, (null, "F", d, 1) yields an empty number and
                // succeeds, but (null, "F", d, 0) throws.
                if (number == null) {
                    Intrinsics.throwParameterIsNullException("number");
                    throw null;
                } else if (gender == null) {
                    Intrinsics.throwParameterIsNullException("gender");
                    throw null;
                } else {
                    this.number = number;
                    this.gender = gender;
                    this.expiry = expiry;
                }
            }

            public PassportState() {
                this(null, null, null, 7);
            }

            @Override
            public final String toString() {
                return StringBuilders.newBuilder("Passport(number=").append(this.number).append(", gender=").append(this.gender).append(", expiry=").append(this.expiry)
                        .append(")").toString();
            }

            @Override
            public final int hashCode() {
                String number = this.number;
                // Combines fields as (h(number) * 31 + h(gender)) * 31 + h(expiry), where a null
                // field counts as 0.
                int hash = (number != null ? number.hashCode() : 0) * 31;
                String gender = this.gender;
                hash = (hash + (gender != null ? gender.hashCode() : 0)) * 31;
                ExpiryDate expiry = this.expiry;
                return hash + (expiry != null ? expiry.hashCode() : 0);
            }

            @Override
            public final boolean equals(Object other) {
                // The same reference is equal at once; otherwise all three fields must match under
                // a null-tolerant comparison.
                if (this != other) {
                    if (other instanceof PassportState) {
                        PassportState state = (PassportState)other;
                        if (Intrinsics.areEqual(this.number, state.number) && Intrinsics.areEqual(this.gender, state.gender) && Intrinsics.areEqual(this.expiry, state.expiry)) {
                            return true;
                        }
                    }

                    return false;
                } else {
                    return true;
                }
            }
        }
    }
}
