/*
 * Collects a person's Medicare card details on a sign-up screen and, once they pass validation,
 * hands them to the shared registration flow. The fragment sends each input's text changes into
 * the view model's MedicareForm. It observes the view model's messageData to enable or lock the
 * inputs and show errors. It calls submit from the next button or from the expiry field's keyboard
 * action. submit checks the form in a fixed order and, only when every check passes, gives
 * EntryViewModel a callback that copies the form into a Capture. The entryViewModel field must be
 * set in onActivityCreated before submit or handleBack use it.
 */
package au.com.lanvobex.humm.screens.landing.fragments;

import android.app.Application;
import au.com.lanvobex.humm.CardLengthKt;
import android.os.Bundle;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.shophumm.R;

import au.com.lanvobex.humm.AgreementViewModel;
import au.com.lanvobex.humm.Analytics;
import au.com.lanvobex.humm.BaseMedicareViewModel;
import au.com.lanvobex.humm.CollectionUtils;
import kotlin.coroutines.Continuation;
import kotlin.ResultKt;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import au.com.lanvobex.humm.EditorActionListener;
import au.com.lanvobex.humm.EntryViewModel;
import au.com.lanvobex.humm.ExpiryDate;
import au.com.lanvobex.humm.ExpiryInputUpdater;
import au.com.lanvobex.humm.FormEncoder;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import au.com.lanvobex.humm.Intrinsics;
import kotlin.jvm.internal.Lambda;
import au.com.lanvobex.humm.LoadingState;
import au.com.lanvobex.humm.NavigationEvent;
import kotlin.Pair;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import au.com.lanvobex.humm.TextChangeAdapter;
import kotlin.Unit;
import au.com.lanvobex.humm.ViewExtensionsKt;
import au.com.lanvobex.humm.screens.core.FlexiFragmentBase;
import au.com.lanvobex.humm.screens.shared.views.DoubleFontDateEntry;
import au.com.lanvobex.humm.screens.shared.views.DoubleFontEditText;
import au.com.lanvobex.humm.screens.shared.views.ProgressButton;
import au.com.lanvobex.humm.services.models.Capture;

import java.util.HashMap;

public final class CaptureMedicareFragment extends FlexiFragmentBase.WithViewModel<CaptureMedicareFragment.CaptureMedicareViewModel> {
    public static final int DEFAULT_INDEX = 0;

    /**
     * Maps a view id to the view found for it. findCachedView fills it lazily and cleanup empties
     * it when the view is destroyed.
     */
    public HashMap viewCache;

    public CaptureMedicareFragment() {
        super(R.layout.landing_capture_medicare_fragment, CaptureMedicareViewModel.class);
    }

    public static final class CaptureMedicareViewModel extends BaseMedicareViewModel {
        /**
         * A mask of 31 sets bits 1, 2, 4 and 8, so all four text fields start as empty strings
         * rather than null.
         */
        public final MedicareForm form = new MedicareForm(null, null, null, null, null, 31);

        public static final class MedicareForm {
            public String fullName;
            public String number;
            public String colour;
            public String refNo;
            public ExpiryDate expiry;

            /**
             * defaults is a bit mask: bit 1 is fullName, 2 is number, 4 is colour and 8 is refNo,
             * and a cleared bit leaves that field null.
             */
            public MedicareForm(String fullName, String number, String colour, String refNo, ExpiryDate expiry, int defaults) {
                // The passed values are not used: each text field flagged in the mask starts empty and the expiry starts unset
                this.fullName = (defaults & 1) != 0 ? "" : null;
                this.number = (defaults & 2) != 0 ? "" : null;
                this.colour = (defaults & 4) != 0 ? "" : null;
                this.refNo = (defaults & 8) != 0 ? "" : null;
                this.expiry = null;
            }

            public MedicareForm() {
                this(null, null, null, null, null, 31);
            }

            /**
             * Requires a non-empty name, colour and reference, a number of exactly 10 characters,
             * and any non-null expiry, including ExpiryDate.INVALID. It calls length() on each
             * string, so all four must be non-null, which the default mask of 31 ensures.
             */
            public final boolean isComplete() {
                return this.fullName.length() > 0 && this.number.length() == 10 && this.colour.length() > 0
                        && this.refNo.length() > 0 && this.expiry != null;
            }

            /**
             * False when no expiry has been entered. Otherwise it compares against
             * ExpiryDate.today(), so the result can change from one day to the next for the same
             * form.
             */
            public final boolean isExpiryValid() {
                ExpiryDate expiryDate = this.expiry;
                return expiryDate != null && expiryDate.isOnOrAfter(ExpiryDate.today());
            }

            @Override
            public boolean equals(Object obj) {
                if (this == obj) {
                    return true;
                }
                if (!(obj instanceof MedicareForm)) {
                    return false;
                }
                MedicareForm medicareForm = (MedicareForm) obj;
                return Intrinsics.areEqual(this.fullName, medicareForm.fullName) && Intrinsics.areEqual(this.number, medicareForm.number) && Intrinsics.areEqual(this.colour, medicareForm.colour) && Intrinsics.areEqual(this.refNo, medicareForm.refNo) && Intrinsics.areEqual(this.expiry, medicareForm.expiry);
            }

            /**
             * Combines the five fields with the usual multiply-by-31 scheme, counting a null field
             * as 0, so equal forms give equal hashes.
             */
            @Override
            public int hashCode() {
                String str = this.fullName;
                int hashCode = (str != null ? str.hashCode() : 0) * 31;
                String str2 = this.number;
                int hashCode2 = (hashCode + (str2 != null ? str2.hashCode() : 0)) * 31;
                String str3 = this.colour;
                int hashCode3 = (hashCode2 + (str3 != null ? str3.hashCode() : 0)) * 31;
                String str4 = this.refNo;
                int hashCode4 = (hashCode3 + (str4 != null ? str4.hashCode() : 0)) * 31;
                ExpiryDate expiryDate = this.expiry;
                return hashCode4 + (expiryDate != null ? expiryDate.hashCode() : 0);
            }

            @Override
            public String toString() {
                StringBuilder sb = new StringBuilder();
                sb.append("Medicare(fullName=");
                sb.append(this.fullName);
                sb.append(", number=");
                sb.append(this.number);
                sb.append(", colour=");
                sb.append(this.colour);
                sb.append(", refNo=");
                sb.append(this.refNo);
                sb.append(", expiry=");
                sb.append(this.expiry);
                sb.append(")");
                return sb.toString();
            }
        }

        /**
         * Applies the change to the shared form in place and then calls hideMessage, so any error
         * shown is cleared on the next edit.
         */
        public final void updateForm(Function1<? super MedicareForm, Unit> function1) {
            function1.invoke(this.form);
            hideMessage();
        }

        /**
         * Does nothing when the form is incomplete. Otherwise the checks run in order and the
         * first failure shows its message: card number, then the INVALID expiry marker, then an
         * expiry before today, then an expiry beyond today plus 20 months. Only a form that passes
         * all of them reaches continueRegistration.
         */
        public final void submit() {
            if (this.form.isComplete()) {
                if (!isValidMedicareNumber(this.form.number)) {
                    this.showMessage(false, true, getString(R.string.label_invalid_medicare_card_number));
                } else if (Intrinsics.areEqual(this.form.expiry, ExpiryDate.INVALID)) {
                    this.showMessage(false, true, getString(R.string.label_invalid_expiry_date));
                } else if (!this.form.isExpiryValid()) {
                    this.showMessage(false, true, getString(R.string.label_sorry_your_medicare_expired));
                } else {
                    ExpiryDate expiry = this.form.expiry;
                    if (expiry != null) {
                        // The upper bound is inclusive: an expiry exactly 20 months past today
                        // passes, while one 21 months out falls to the incorrect-expiry message.
                        if (expiry.isOnOrBefore(ExpiryDate.today().plusMonths(20L))) {
                            // Writes the entered Medicare details into the capture sent on registration
                            @DebugMetadata(c = "au.com.lanvobex.humm.screens.landing.fragments.CaptureMedicareFragment$ViewModel$next$1", f = "CaptureMedicareFragment.kt", l = {}, m = "invokeSuspend")
                            final class FillCaptureFields extends SuspendLambda implements Function2<Capture, Continuation<? super Unit>, Object> {
                                public Capture capture;

                                public FillCaptureFields(Continuation completion) {
                                    super(2, completion);
                                }

                                @Override
                                public final Continuation<Unit> create(Object value, Continuation<?> completion) {
                                    FillCaptureFields fill = new FillCaptureFields(completion);
                                    fill.capture = (Capture) value;
                                    return (Continuation<Unit>) (Continuation) fill;
                                }

                                @Override
                                public final Object invokeSuspend(Object result) {
                                    // Rethrows if the result it resumes with carries a failure,
                                    // before any field is written.
                                    ResultKt.throwOnFailure(result);
                                    Capture capture = this.capture;
                                    Pair[] pairs = new Pair[6];
                                    pairs[0] = new Pair<>(Capture.DataKey.IDENTITY_TYPE, Capture.IdentityType.MEDICARE.getValue());
                                    // The form is read when the lambda runs, not when submit built
                                    // it, so any edits made in between are what get sent.
                                    CaptureMedicareViewModel viewModel = CaptureMedicareViewModel.this;
                                    MedicareForm medicareForm = viewModel.form;
                                    pairs[1] = new Pair<>(Capture.DataKey.IDENTITY_FULL_NAME, medicareForm.fullName);
                                    pairs[2] = new Pair<>(Capture.DataKey.IDENTITY_NUMBER, medicareForm.number);
                                    // Colour and reference number go under the two additional
                                    // identity keys, and the expiry is passed through formatDate.
                                    pairs[3] = new Pair<>(Capture.DataKey.IDENTITY_ADDITIONAL, medicareForm.colour);
                                    pairs[4] = new Pair<>(Capture.DataKey.IDENTITY_ADDITIONAL_2, medicareForm.refNo);
                                    ExpiryDate expiryDate = medicareForm.expiry;
                                    // submit already found a non-null expiry. If the form has
                                    // changed to null since then, the throw null statement raises
                                    // a NullPointerException.
                                    if (expiryDate == null) {
                                        Intrinsics.throwNpe();
                                        throw null;
                                    }
                                    pairs[5] = new Pair<>(Capture.DataKey.IDENTITY_EXPIRY, viewModel.formatDate(expiryDate));
                                    capture.setFields(CollectionUtils.mapOf(pairs));
                                    return Unit.INSTANCE;
                                }

                                @Override
                                public final Object invoke(Capture value, Continuation<? super Unit> continuation) {
                                    FillCaptureFields fill = (FillCaptureFields) (Object) create(value, continuation);
                                    Unit unit = Unit.INSTANCE;
                                    fill.invokeSuspend(unit);
                                    return unit;
                                }
                            }
                            // messageData is passed along with the callback, which is built with
                            // no completion continuation.
                            getEntryViewModel().continueRegistration(this.messageData, new FillCaptureFields(null));
                        } else {
                            // Reached only for a known expiry more than 20 months ahead.
                            this.showMessage(false, true, getString(R.string.label_sorry_your_medicare_has_incorrect_expiry));
                        }
                    } else {
                        Intrinsics.throwNpe();
                        throw null;
                    }
                }
            }
        }

        public CaptureMedicareViewModel(Application application) {
            super(application);
        }
    }

    /**
     * Static accessor that the listener objects use to reach this fragment's view model.
     */
    public static final CaptureMedicareViewModel viewModelOf(CaptureMedicareFragment captureMedicareFragment) {
        return captureMedicareFragment.getViewModel();
    }

    @Override
    public String getScreenName() {
        return Analytics.Screen.SIGN_UP_ID_DETAILS_MANUAL.getValue();
    }

    @Override
    public boolean handleBack() {
        // Always consumes the back press. It moves the shared flow back to the document step only
        // when messageData is not loading, so back is ignored while a request is in progress.
        CaptureMedicareViewModel viewModel = getViewModel();
        if (viewModel.isNotLoading(viewModel.messageData)) {
            viewModel.getEntryViewModel().setStep(NavigationEvent.REGISTER_DOCUMENT);
        }
        return true;
    }

    @Override
    public void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
        CaptureMedicareViewModel captureMedicareViewModel = getViewModel();
        // A provider scoped to the activity yields the EntryViewModel instance shared with the
        // activity's other fragments, which submit and handleBack reach through entryViewModel.
        ViewModel viewModel = new ViewModelProvider(requireActivity()).get(EntryViewModel.class);
        captureMedicareViewModel.entryViewModel = (EntryViewModel) viewModel;
        // The observer is bound to the view lifecycle, so it stops with the view. Each emission
        // recomputes the screen state from the LoadingState and the current form.
        getViewModel().messageData.observe(getViewLifecycleOwner(), new Observer() {
            @Override
            public void onChanged(Object o) {
                LoadingState loadingState = (LoadingState) o;
                // While loading, every input is disabled and the button shows progress. The expiry
                // field's format comes from the chosen colour through CardLengthKt.toLength.
                CaptureMedicareFragment captureMedicareFragment = CaptureMedicareFragment.this;
                int i = CaptureMedicareFragment.DEFAULT_INDEX;
                ((DoubleFontEditText) captureMedicareFragment.findCachedView(R.id.fullName)).setEnabled(!loadingState.isLoading);
                ((DoubleFontEditText) captureMedicareFragment.findCachedView(R.id.number)).setEnabled(!loadingState.isLoading);
                ((DoubleFontEditText) captureMedicareFragment.findCachedView(R.id.colour)).setEnabled(!loadingState.isLoading);
                ((DoubleFontEditText) captureMedicareFragment.findCachedView(R.id.refNo)).setEnabled(!loadingState.isLoading);
                ((DoubleFontDateEntry) captureMedicareFragment.findCachedView(R.id.expiry)).setEnabled(!loadingState.isLoading);
                ((DoubleFontDateEntry) captureMedicareFragment.findCachedView(R.id.expiry)).setFormat(CardLengthKt.toLength(captureMedicareFragment.getViewModel().form.colour));
                ((ProgressButton) captureMedicareFragment.findCachedView(R.id.nextButton)).setInProgress(loadingState.isLoading);
                ProgressButton progressButton = (ProgressButton) captureMedicareFragment.findCachedView(R.id.nextButton);
                // The next button's visibility follows isComplete. It is recomputed only when
                // messageData emits, not on each keystroke.
                progressButton.setVisibility(ViewExtensionsKt.toVisibilityInvisible(captureMedicareFragment.getViewModel().form.isComplete()));
                TextView textView = (TextView) captureMedicareFragment.findCachedView(R.id.errorLabel);
                // The error label's visibility follows showError, and its text is reset to
                // errorMessage on every emission.
                textView.setVisibility(ViewExtensionsKt.toVisibilityInvisible(loadingState.showError));
                TextView textView2 = (TextView) captureMedicareFragment.findCachedView(R.id.errorLabel);
                textView2.setText(loadingState.errorMessage);
            }
        });
        DoubleFontEditText doubleFontEditText = (DoubleFontEditText) findCachedView(R.id.colour);
        // The colour field becomes a dropdown over the view model's medicareColors. This has to
        // run after the view exists, because findCachedView reads the fragment's view.
        FormEncoder.setupDropdown(doubleFontEditText, getViewModel().medicareColors, null);
    }

    @Override
    public void onResume() {
        // Focuses the full name field and shows the keyboard each time the screen resumes.
        super.onResume();
        DoubleFontEditText doubleFontEditText = (DoubleFontEditText) findCachedView(R.id.fullName);
        ViewExtensionsKt.showKeyboard(doubleFontEditText);
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        setupToolbar(view);
        // The indexes 0 to 3 given to FieldChangeListener select which form field each input
        // writes, so they must match its switch.
        DoubleFontEditText fullNameField = (DoubleFontEditText) findCachedView(R.id.fullName);
        fullNameField.addTextChangedListener(new TextChangeAdapter(new FieldChangeListener(0, this)));
        DoubleFontEditText numberField = (DoubleFontEditText) findCachedView(R.id.number);
        numberField.addTextChangedListener(new TextChangeAdapter(new FieldChangeListener(1, this)));
        DoubleFontEditText colourField = (DoubleFontEditText) findCachedView(R.id.colour);
        colourField.addTextChangedListener(new TextChangeAdapter(new FieldChangeListener(2, this)));
        DoubleFontEditText refNoField = (DoubleFontEditText) findCachedView(R.id.refNo);
        refNoField.addTextChangedListener(new TextChangeAdapter(new FieldChangeListener(3, this)));
        DoubleFontDateEntry doubleFontDateEntry = (DoubleFontDateEntry) findCachedView(R.id.expiry);
        final class ExpiryChangeListener extends Lambda<Unit> implements Function1<String, Unit> {
            public ExpiryChangeListener() {
                super(1);
            }

            @Override
            public Unit invoke(String value) {
                // Ignores the typed text and reads the date from the expiry view, passing whatever
                // getDate returns to ExpiryInputUpdater through updateForm.
                CaptureMedicareFragment.viewModelOf(CaptureMedicareFragment.this).updateForm(new ExpiryInputUpdater(((DoubleFontDateEntry) findCachedView(R.id.expiry)).getDate()));
                return Unit.INSTANCE;
            }
        }
        doubleFontDateEntry.addTextChangedListener(new TextChangeAdapter(new ExpiryChangeListener()));
        DoubleFontDateEntry doubleFontDateEntry2 = (DoubleFontDateEntry) findCachedView(R.id.expiry);
        ScrollView scrollView = (ScrollView) findCachedView(R.id.scroll);
        final class SubmitAction extends Lambda<Unit> implements Function0<Unit> {
            public SubmitAction() {
                super(0);
            }

            @Override
            public Unit invoke() {
                CaptureMedicareFragment.viewModelOf(CaptureMedicareFragment.this).submit();
                return Unit.INSTANCE;
            }
        }
        // The keyboard action on the expiry field, which is the last input, triggers the same
        // submit as the next button. The scroll view is handed to EditorActionListener along with
        // it.
        doubleFontDateEntry2.setOnEditorActionListener(new EditorActionListener(scrollView, new SubmitAction()));
        ((ProgressButton) findCachedView(R.id.nextButton)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                CaptureMedicareFragment.viewModelOf(CaptureMedicareFragment.this).submit();
            }
        });
    }

    @Override
    public void cleanup() {
        // Empties the view cache so that views from a destroyed hierarchy are not returned after
        // the view is created again.
        HashMap hashMap = this.viewCache;
        if (hashMap != null) {
            hashMap.clear();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Needed here because the fragment instance can outlive its view, and a later view would
        // otherwise get stale cached views.
        cleanup();
    }

    /**
     * Returns the cached view for the id if there is one; otherwise it looks the id up in the
     * current root view and caches the result. It returns null when the fragment has no view.
     */
    public View findCachedView(int i) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View) this.viewCache.get(Integer.valueOf(i));
        if (view != null) {
            return view;
        }
        View view2 = getView();
        if (view2 == null) {
            return null;
        }
        View findViewById = view2.findViewById(i);
        // A null lookup result is stored as well, but since get then returns null, the next call
        // searches again.
        this.viewCache.put(Integer.valueOf(i), findViewById);
        return findViewById;
    }
}
