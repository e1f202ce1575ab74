/*
 * Collects a driver's licence by hand (state, number, card number and expiry), checks it, and
 * hands it to the shared registration flow. The fragment attaches debounced text watchers and
 * click handlers that write each edit into the view model's single mutable Licence. It also
 * observes messageData to lock the inputs and show errors while a request runs.
 * LicenceViewModel.isValid sets the next button's visibility and gates submit, and submit then
 * rejects an invalid or past expiry before passing a capture-filling action to the activity-scoped
 * EntryViewModel. onActivityCreated must inject that EntryViewModel before back navigation or
 * submission use it, and views are looked up through an id cache that is cleared when the view is
 * destroyed.
 */
package au.com.lanvobex.humm.screens.landing.fragments;

import android.app.Application;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import au.com.lanvobex.humm.Analytics;
import au.com.lanvobex.humm.BaseMedicareViewModel;
import au.com.lanvobex.humm.CollectionUtils;
import kotlin.coroutines.Continuation;
import au.com.lanvobex.humm.DebouncedTextWatcher;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import au.com.lanvobex.humm.EditorActionListener;
import au.com.lanvobex.humm.EntryViewModel;
import au.com.lanvobex.humm.AgreementViewModel;
import au.com.lanvobex.humm.ExpiryDate;
import au.com.lanvobex.humm.ExpiryUpdate;
import au.com.lanvobex.humm.FormEncoder;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import au.com.lanvobex.humm.HummExtensionsKt;
import au.com.lanvobex.humm.Intrinsics;
import kotlin.jvm.internal.Lambda;
import au.com.lanvobex.humm.LoadingState;
import kotlin.Pair;
import au.com.lanvobex.humm.NavigationEvent;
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

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import kotlin.ResultKt;

/**
 * Screen for entering the details of a driver's licence manually.
 */
public final class CaptureLicenceFragment extends FlexiFragmentBase.WithViewModel<CaptureLicenceFragment.LicenceViewModel> {

    public static final int DEFAULT_INDEX = 0;
    /**
     * Created lazily by findViewCached and maps view ids to views already looked up; cleanup
     * empties it so views from a destroyed hierarchy are not reused.
     */
    public HashMap viewCache;

    public CaptureLicenceFragment() {
        // The base class receives the layout id and the view model class, and getViewModel below
        // returns the LicenceViewModel named by the generic parameter.
        super(R.layout.landing_capture_licence_fragment, LicenceViewModel.class);
    }

    /**
     * Static accessor that the handler classes and nested lambdas use to reach a given fragment's
     * view model.
     */
    public static final LicenceViewModel viewModelOf(CaptureLicenceFragment fragment) {
        return fragment.getViewModel();
    }

    @Override
    public String getScreenName() {
        return Analytics.Screen.SIGN_UP_ID_DETAILS_MANUAL.getValue();
    }

    /**
     * Always consumes the back press, but steps back to the document choice only when messageData
     * is not loading, so back does nothing while a request is in flight.
     */
    @Override
    public boolean handleBack() {
        LicenceViewModel viewModel = getViewModel();
        if (viewModel.isNotLoading(viewModel.messageData)) {
            viewModel.getEntryViewModel().setStep(NavigationEvent.REGISTER_DOCUMENT);
        }
        return true;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Scoped to the activity rather than this fragment, so the same EntryViewModel instance is
        // shared with the activity's other screens; it must be assigned before handleBack or
        // submit call getEntryViewModel.
        EntryViewModel entryViewModel = new ViewModelProvider(requireActivity()).get(EntryViewModel.class);
        Intrinsics.checkExpressionValueIsNotNull(entryViewModel, "ViewModelProvider(requir…tryViewModel::class.java)");

        getViewModel().entryViewModel = entryViewModel;

        // Runs on every messageData emission while the view lives: inputs are disabled while
        // loading, and the card number section and next button are recomputed from the current
        // licence, so they refresh only when messageData emits.
        getViewModel().messageData.observe(getViewLifecycleOwner(), new Observer() {
            @Override
            public final void onChanged(final Object t) {
                LoadingState loadingState = (LoadingState) t;
                Intrinsics.checkExpressionValueIsNotNull(loadingState, "it");
                EditText stateText = (DoubleFontEditText) CaptureLicenceFragment.this.findViewCached(R.id.state);
                Intrinsics.checkExpressionValueIsNotNull(stateText, "state");
                stateText.setEnabled(!loadingState.isLoading);
                EditText numberText = (DoubleFontEditText) CaptureLicenceFragment.this.findViewCached(R.id.number);
                Intrinsics.checkExpressionValueIsNotNull(numberText, "number");
                numberText.setEnabled(!loadingState.isLoading);
                EditText cardNumberText = (DoubleFontEditText) CaptureLicenceFragment.this.findViewCached(R.id.cardNumber);
                Intrinsics.checkExpressionValueIsNotNull(cardNumberText, "cardNumber");
                cardNumberText.setEnabled(!loadingState.isLoading);
                FrameLayout cardNumberSection = (FrameLayout) CaptureLicenceFragment.this.findViewCached(R.id.cardNumberSection);
                Intrinsics.checkExpressionValueIsNotNull(cardNumberSection, "cardNumberSection");
                // The card number section is shown only when the chosen state is exactly NSW.
                cardNumberSection.setVisibility(ViewExtensionsKt.toVisibility(
                        CaptureLicenceFragment.viewModelOf(CaptureLicenceFragment.this).licence.isNsw()));
                EditText expiryText = (DoubleFontDateEntry) CaptureLicenceFragment.this.findViewCached(R.id.expiry);
                Intrinsics.checkExpressionValueIsNotNull(expiryText, "expiry");
                expiryText.setEnabled(!loadingState.isLoading);
                ((ProgressButton) CaptureLicenceFragment.this.findViewCached(R.id.nextButton)).setInProgress(loadingState.isLoading);
                FrameLayout nextButton = (ProgressButton) CaptureLicenceFragment.this.findViewCached(R.id.nextButton);
                Intrinsics.checkExpressionValueIsNotNull(nextButton, "nextButton");
                nextButton.setVisibility(ViewExtensionsKt.toVisibilityInvisible(
                        CaptureLicenceFragment.viewModelOf(CaptureLicenceFragment.this).isValid()));
                TextView errorLabel = (TextView) CaptureLicenceFragment.this.findViewCached(R.id.errorLabel);
                Intrinsics.checkExpressionValueIsNotNull(errorLabel, "errorLabel");
                // Visibility follows showError and the text comes from errorMessage of the same
                // loading state.
                errorLabel.setVisibility(ViewExtensionsKt.toVisibilityInvisible(loadingState.showError));
                TextView errorLabel1 = (TextView) CaptureLicenceFragment.this.findViewCached(R.id.errorLabel);
                Intrinsics.checkExpressionValueIsNotNull(errorLabel1, "errorLabel");
                errorLabel1.setText(loadingState.errorMessage);
            }
        });
        DoubleFontEditText state = (DoubleFontEditText) CaptureLicenceFragment.this.findViewCached(R.id.state);
        Intrinsics.checkExpressionValueIsNotNull(state, "state");
        // Fills the state field's dropdown from the view model's states list.
        FormEncoder.setupDropdown(state, CaptureLicenceFragment.viewModelOf(this).states, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        if (view == null) {
            Intrinsics.throwParameterIsNullException("view");
            throw null;
        } else {
            super.onViewCreated(view, savedInstanceState);
            // Text from the state, number and card number inputs passes through debounced watchers
            // to a TextChangeHandler whose kind picks the licence field; each edit also hides any
            // shown message.
            EditText state = (DoubleFontEditText) this.findViewCached(R.id.state);
            TextChangeHandler stateHandler = new TextChangeHandler(0, this);
            state.addTextChangedListener(new DebouncedTextWatcher(false, stateHandler, 1));
            EditText number = (DoubleFontEditText) this.findViewCached(R.id.number);
            TextChangeHandler numberHandler = new TextChangeHandler(1, this);
            number.addTextChangedListener(new DebouncedTextWatcher(false, numberHandler, 1));
            EditText cardNumber = (DoubleFontEditText) this.findViewCached(R.id.cardNumber);
            TextChangeHandler cardNumberHandler = new TextChangeHandler(2, this);
            cardNumber.addTextChangedListener(new DebouncedTextWatcher(false, cardNumberHandler, 1));
            ((ImageView) this.findViewCached(R.id.cardNumberHintButton)).setOnClickListener(new ClickHandler(0, this));
            EditText expiry = (DoubleFontDateEntry) this.findViewCached(R.id.expiry);
            // Ignores the watcher's text and stores the date entry's own getDate result through
            // ExpiryUpdate; update also hides the message.
            final class ExpiryChangeHandler extends Lambda implements Function1 {
                @Override
                public Object invoke(Object value) {
                    String it = (String) value;
                    if (it == null) {
                        Intrinsics.throwParameterIsNullException("it");
                        throw null;
                    } else {
                        CaptureLicenceFragment.viewModelOf(CaptureLicenceFragment.this).update(new ExpiryUpdate(((DoubleFontDateEntry) findViewCached(R.id.expiry)).getDate()));

                        return Unit.INSTANCE;
                    }
                }

                public ExpiryChangeHandler() {
                    super(1);
                }
            }
            ExpiryChangeHandler expiryHandler = new ExpiryChangeHandler();
            expiry.addTextChangedListener(new DebouncedTextWatcher(false, expiryHandler, 1));
            // Same view as expiry above; the cached lookup returns that instance.
            EditText expiryEntry = (DoubleFontDateEntry) this.findViewCached(R.id.expiry);
            ScrollView scroll = (ScrollView) this.findViewCached(R.id.scroll);
            Intrinsics.checkExpressionValueIsNotNull(scroll, "scroll");
            final class SubmitAction extends Lambda<Unit> implements Function0<Unit> {
                @Override
                public final Unit invoke() {
                    CaptureLicenceFragment.viewModelOf(CaptureLicenceFragment.this).submit();

                    return Unit.INSTANCE;
                }

                public SubmitAction() {
                    super(0);
                }
            }
            // The keyboard action on the expiry field, the last input, and the next button
            // (ClickHandler kind 1) both end in submit, which rechecks validity itself.
            expiryEntry.setOnEditorActionListener(new EditorActionListener(scroll, new SubmitAction()));
            ((ProgressButton) this.findViewCached(R.id.nextButton)).setOnClickListener(new ClickHandler(1, this));
        }
    }

    /**
     * Empties the id cache; does nothing if no lookup has happened yet.
     */
    @Override
    public void cleanup() {
        HashMap cache = this.viewCache;
        if (cache != null) {
            cache.clear();
        }
    }

    /**
     * Returns the view for an id from the cache, looking it up in the root view on a miss and
     * storing the result. With no root view it returns null and caches nothing. A null lookup
     * result is stored, but because get then returns null again, the next call looks it up afresh.
     */
    public View findViewCached(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        View cachedView = (View) this.viewCache.get(id);
        if (cachedView == null) {
            View rootView = this.getView();
            if (rootView == null) {
                return null;
            } else {
                cachedView = rootView.findViewById(id);
                this.viewCache.put(id, cachedView);
                return cachedView;
            }
        } else {
            return cachedView;
        }
    }

    @Override
    public void onDestroyView() {
        // Clearing after super drops references to the destroyed hierarchy's views, so a recreated
        // view is looked up anew.
        super.onDestroyView();
        this.cleanup();
    }

    /**
     * Holds the single mutable Licence that every input handler writes into, validates it, and on
     * submit gives the registration step an action that fills the capture.
     */
    public static final class LicenceViewModel extends BaseMedicareViewModel {

        /**
         * The reference is final, but its fields change in place through update and
         * TextChangeHandler.
         */
        public final CaptureLicenceFragment.LicenceViewModel.Licence licence;

        /**
         * True only when state is non-empty, number has at least 2 characters, card number has at
         * least 2 characters if the state is NSW, and expiry is set. For example, state NSW with
         * number 12 and card number 9 fails, while state VIC with number AB, an empty card number
         * and any expiry passes.
         */
        public final boolean isValid() {
            CaptureLicenceFragment.LicenceViewModel.Licence licence = LicenceViewModel.this.licence;
            boolean isValid;
            if (licence.state.length() > 0) {
                isValid = true;
            } else {
                isValid = false;
            }
            if (isValid && licence.number.length() >= 2) {
                if (!licence.isNsw() || licence.cardNumber.length() >= 2) {
                    ExpiryDate date = licence.expiry;
                    if (date != null) {
                        return true;
                    }
                }
            }
            return false;
        }

        public final void submit() {
            // An invalid licence makes submit do nothing and shows no message.
            if (this.isValid()) {
                // ExpiryDate.INVALID is a non-null value that passes isValid, so it is caught here
                // with its own message.
                if (Intrinsics.areEqual(this.licence.expiry, ExpiryDate.INVALID)) {
                    this.showMessage(false, true, this.getString(R.string.label_invalid_expiry_date));
                    return;
                }

                ExpiryDate expiry = this.licence.expiry;
                // A missing expiry leaves notExpired false, and any date that isAfter does not
                // place after now is reported as expired.
                boolean notExpired = false;
                if (expiry != null) {
                    notExpired = expiry.isAfter(ExpiryDate.now());
                }

                if (!notExpired) {
                    this.showMessage(false, true, this.getString(R.string.label_sorry_your_licence_expired));
                } else {

                    // This suspend lambda fills the registration Capture with the licence fields,
                    // reading licence when it runs rather than when it is built.
                    @DebugMetadata(
                            c = "au.com.lanvobex.humm.screens.landing.fragments.CaptureLicenceFragment$ViewModel$next$1",
                            f = "CaptureLicenceFragment.kt",
                            l = {},
                            m = "invokeSuspend"
                    )

                    final class ContinueRegistrationAction extends SuspendLambda implements Function2<Object, Object, Object> {
                        private Capture capture;

                        @Override
                        public final Continuation<Unit> create(Object value, Continuation<?> completion) {
                            if (completion == null) {
                                Intrinsics.throwParameterIsNullException("completion");
                                throw null;
                            } else {
                                ContinueRegistrationAction action = new ContinueRegistrationAction(completion);
                                action.capture = (Capture) value;
                                return (Continuation) action;
                            }
                        }

                        @Override
                        public final Object invokeSuspend(Object result) {
                            // Rethrows any failure carried in the resumed result before doing any
                            // work.
                            ResultKt.throwOnFailure(result);
                            Capture capture = this.capture;

                            // submit checked expiry earlier, but the licence can change before
                            // this runs, so a null here throws.
                            ExpiryDate licenceExpiry = licence.expiry;
                            if (licenceExpiry == null) {
                                Intrinsics.throwNpe();
                                throw null;
                            }
                            // Type, state, number and formatted expiry form the base field map.
                            Pair[] pairs = new Pair[]{new Pair<>(Capture.DataKey.IDENTITY_TYPE, Capture.IdentityType.LICENCE.getValue()), new Pair<>(Capture.DataKey.IDENTITY_STATE, licence.state), new Pair<>(Capture.DataKey.IDENTITY_NUMBER, licence.number), new Pair<>(Capture.DataKey.IDENTITY_EXPIRY, LicenceViewModel.this.formatDate(licenceExpiry))};
                            Map fields;
                            fields = CollectionUtils.mapOf(pairs);

                            capture.setFields(fields);
                            // For NSW, a second setFields call passes the card number under
                            // IDENTITY_ADDITIONAL.
                            if (licence.isNsw()) {
                                fields = Collections.singletonMap(Capture.DataKey.IDENTITY_ADDITIONAL, licence.cardNumber);
                                Intrinsics.checkExpressionValueIsNotNull(fields, "java.util.Collections.si…(pair.first, pair.second)");
                                capture.setFields(fields);
                            }

                            return Unit.INSTANCE;
                        }

                        ContinueRegistrationAction(Continuation completion) {
                            super(2, completion);
                        }

                        @Override
                        public final Object invoke(Object capture, Object completion) {
                            // Runs the body at once with a Unit result and returns Unit whatever
                            // invokeSuspend returns.
                            ContinueRegistrationAction action = (ContinueRegistrationAction) (Object) this.create(capture, (Continuation) completion);
                            Unit unit = Unit.INSTANCE;

                            action.invokeSuspend(unit);
                            return unit;
                        }
                    }

                    // messageData goes to continueRegistration with the action, which is built
                    // with no completion; create supplies one for each invocation.
                    this.getEntryViewModel().continueRegistration(this.messageData, new ContinueRegistrationAction((Continuation) null));
                }
            }
        }

        /**
         * Applies an updater to the licence in place, then hides any message so that an error
         * disappears as soon as the user edits.
         */
        public final void update(Function1<? super Licence, Unit> updater) {
            updater.invoke(this.licence);
            this.hideMessage();
        }

        public LicenceViewModel(Application application) {
            super(application);
            if (application == null) {
                Intrinsics.throwParameterIsNullException("application");
                throw null;
            }
            // Mask 15 sets bits 1, 2 and 4, so state, number and card number start empty and
            // expiry starts null.
            licence = new Licence(null, null, null, null, 15);
        }

        /**
         * Mutable holder of the entered values, with value-style equals, hashCode and toString
         * over all four fields.
         */
        public static final class Licence {
            public String state;
            public String number;
            public String cardNumber;
            public ExpiryDate expiry;

            public final boolean isNsw() {
                // Exact, case-sensitive match, so lowercase nsw does not count.
                return Intrinsics.areEqual(this.state, "NSW");
            }

            /**
             * Mask bits 1, 2 and 4 set state, number and card number to an empty string; a clear
             * bit leaves that field null, which then throws. expiry always starts null.
             */
            public Licence(String state, String number, String cardNumber, ExpiryDate expiry, int defaults) {
                if ((defaults & 1) != 0) {
                    state = "";
                } else {
                    state = null;
                }

                if ((defaults & 2) != 0) {
                    number = "";
                } else {
                    number = null;
                }

                if ((defaults & 4) != 0) {
                    cardNumber = "";
                } else {
                    cardNumber = null;
                }

                if (state == null) {
                    Intrinsics.throwParameterIsNullException("state");
                    throw null;
                } else if (number == null) {
                    Intrinsics.throwParameterIsNullException("number");
                    throw null;
                } else if (cardNumber == null) {
                    Intrinsics.throwParameterIsNullException("cardNumber");
                    throw null;
                } else {
                    this.state = state;
                    this.number = number;
                    this.cardNumber = cardNumber;
                    this.expiry = null;
                }
            }

            public Licence() {
                this(null, null, null, null, 15);
            }

            @Override
            public boolean equals(Object other) {
                // The same instance is equal; otherwise all four fields must match, with null
                // equal to null.
                if (this != other) {
                    if (other instanceof Licence) {
                        Licence that = (Licence) other;
                        if (Intrinsics.areEqual(this.state, that.state) && Intrinsics.areEqual(this.number, that.number) && Intrinsics.areEqual(this.cardNumber, that.cardNumber) && Intrinsics.areEqual(this.expiry, that.expiry)) {
                            return true;
                        }
                    }

                    return false;
                } else {
                    return true;
                }
            }

            @Override
            public int hashCode() {
                // Null fields contribute 0. With all strings empty and expiry null, as after
                // construction, the result is 0 because an empty string hashes to 0.
                String text = this.state;
                int expiryHash = 0;
                int stateHash;
                if (text != null) {
                    stateHash = text.hashCode();
                } else {
                    stateHash = 0;
                }

                text = this.number;
                int numberHash;
                if (text != null) {
                    numberHash = text.hashCode();
                } else {
                    numberHash = 0;
                }

                text = this.cardNumber;
                int cardNumberHash;
                if (text != null) {
                    cardNumberHash = text.hashCode();
                } else {
                    cardNumberHash = 0;
                }

                ExpiryDate date = this.expiry;
                if (date != null) {
                    expiryHash = date.hashCode();
                }

                return ((stateHash * 31 + numberHash) * 31 + cardNumberHash) * 31 + expiryHash;
            }

            @Override
            public String toString() {
                // Produces text such as Licence(state=NSW, number=12, cardNumber=, expiry=null).
                StringBuilder builder = StringBuilders.newBuilder("Licence(state=");
                builder.append(this.state);
                builder.append(", number=");
                builder.append(this.number);
                builder.append(", cardNumber=");
                builder.append(this.cardNumber);
                builder.append(", expiry=");
                builder.append(this.expiry);
                builder.append(")");
                return builder.toString();
            }
        }
    }

}
