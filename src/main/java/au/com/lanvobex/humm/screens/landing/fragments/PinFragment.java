/*
 * Drives the PIN screen of the sign-in and sign-up flow. The view model reads the current step
 * from an activity-scoped EntryViewModel to decide whether the user is entering an existing PIN or
 * picking a new one, and it publishes a PinActionStatus that the fragment renders. Typing feeds
 * PinTextCallback, which hides the error and, once the field is full, schedules validation of the
 * captured PIN. Flags in the status open the fingerprint prompt or the fingerprint dialog, and the
 * dialog's outcome returns through onAuthenticated and onDismissed. attachSession must run before
 * anything reads the step; looked-up views are cached and the cache is dropped in onDestroyView.
 */
package au.com.lanvobex.humm.screens.landing.fragments;

import android.app.Application;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.shophumm.R;

import au.com.lanvobex.humm.Analytics;
import au.com.lanvobex.humm.BaseActivity2;
import au.com.lanvobex.humm.BaseMedicareViewModel;
import au.com.lanvobex.humm.DebouncedTextWatcher;
import au.com.lanvobex.humm.DialogClickListener;
import au.com.lanvobex.humm.EntryViewModel;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import au.com.lanvobex.humm.Intrinsics;
import kotlin.jvm.internal.Lambda;
import au.com.lanvobex.humm.LoadingState;
import au.com.lanvobex.humm.NavigationEvent;
import au.com.lanvobex.humm.PinValidationAction;
import au.com.lanvobex.humm.ResetPinListener;
import au.com.lanvobex.humm.StringBuilders;
import kotlin.Unit;
import au.com.lanvobex.humm.ViewExtensionsKt;
import au.com.lanvobex.humm.screens.core.FlexiFragmentBase;
import au.com.lanvobex.humm.screens.landing.EntryActivity;
import au.com.lanvobex.humm.screens.landing.views.PinEntryView;
import au.com.lanvobex.humm.screens.shared.FingerprintDialog;
import au.com.lanvobex.humm.screens.shared.views.ProgressButton;

import java.util.HashMap;
import java.util.Objects;

/**
 * Implements the fingerprint dialog listener, so a FingerprintDialog shown with this fragment as
 * its target can report success or dismissal here.
 */
public final class PinFragment extends FlexiFragmentBase.WithViewModel<
        au.com.lanvobex.humm.screens.landing.fragments.PinFragment.PinViewModel> implements FingerprintDialog.FingerprintDialogListener {

    public static final int DEFAULT_FLAG = 0;
    /**
     * Views found by id, filled lazily by getCachedView and emptied by cleanup; it stays null
     * until the first lookup.
     */
    public HashMap viewCache;

    public static final PinViewModel access$getViewModel$p(PinFragment fragment) {
        return fragment.getViewModel();
    }

    @Override
    public String getScreenName() {
        // Picks the analytics screen from the entry step: PIN means logging in with an existing
        // PIN, REGISTER_PIN means choosing one during sign-up, and any other step counts as
        // setting a PIN at login. trackPinEvent uses the same mapping, so change both together.
        au.com.lanvobex.humm.Analytics.Screen screen;
        if (getViewModel().isEnteringPin()) {
            screen = au.com.lanvobex.humm.Analytics.Screen.LOGIN_ENTER_PIN;
        } else if (getViewModel().isRegistering()) {
            screen = au.com.lanvobex.humm.Analytics.Screen.SIGN_UP_SET_PIN;
        } else {
            screen = au.com.lanvobex.humm.Analytics.Screen.LOGIN_SET_PIN;
        }
        return screen.getValue();
    }

    /**
     * Receives the PIN field's text from the DebouncedTextWatcher installed in onViewCreated.
     */
    static final class PinTextCallback extends Lambda<Unit> implements Function1<java.lang.String, Unit> {
        final au.com.lanvobex.humm.screens.landing.fragments.PinFragment fragment;

        PinTextCallback(au.com.lanvobex.humm.screens.landing.fragments.PinFragment pinFragment) {
            super(1);
            this.fragment = pinFragment;
        }

        @Override
        public Unit invoke(String text) {
            // Null text is rejected by throwing; it is never treated as an empty string.
            if (text == null) {
                Intrinsics.throwParameterIsNullException("it");
                throw null;
            }
            PinFragment fragment = this.fragment;
            int flag = PinFragment.DEFAULT_FLAG;
            PinEntryView pinEntry = (PinEntryView) fragment.getCachedView(R.id.pinEntry);
            Intrinsics.checkExpressionValueIsNotNull(pinEntry, "pinEntry");
            // The PIN is read now, so the delayed validation checks the value as it stood when the
            // field filled, not any later edit.
            String pin = ViewExtensionsKt.getTextValue(pinEntry);
            TextView errorLabel = (TextView) fragment.getCachedView(R.id.errorLabel);
            Intrinsics.checkExpressionValueIsNotNull(errorLabel, "errorLabel");
            // Invisible, not gone: the label keeps its space, so the layout does not shift while
            // typing.
            errorLabel.setVisibility(View.INVISIBLE);
            // Validate once all digits have been entered
            if (((PinEntryView) fragment.getCachedView(R.id.pinEntry)).isFull()) {
                // PinValidationAction runs 100 ms later with the captured PIN; a partial entry
                // never reaches it.
                ViewExtensionsKt.runDelayed(new PinValidationAction(fragment, pin), 100L);
            }
            return Unit.INSTANCE;
        }
    }

    public static final class PinViewModel extends au.com.lanvobex.humm.BaseMedicareViewModel {
        /**
         * Rendered by the observer in onActivityCreated; each new value clears the PIN field and
         * re-evaluates both fingerprint flags.
         */
        public final MutableLiveData<au.com.lanvobex.humm.screens.landing.fragments.PinFragment.PinViewModel.PinActionStatus> pinStatus = new MutableLiveData<>();

        public PinViewModel(Application application) {
            super(application);
            if (application == null) {
                Intrinsics.throwParameterIsNullException("application");
                throw null;
            }
        }

        /**
         * Mask 21 (bits 1, 4 and 16) turns pinToConfirm and errorMessage into "" and
         * offerFingerprint into false, so the null arguments never reach the null checks; title
         * and captureFingerprint are used as given. captureFingerprint is true only when entering
         * an existing PIN on a device whose biometrics can authenticate, and in that case the
         * observer opens the fingerprint dialog at once.
         */
        public final au.com.lanvobex.humm.screens.landing.fragments.PinFragment.PinViewModel.PinActionStatus buildStatus() {
            return new au.com.lanvobex.humm.screens.landing.fragments.PinFragment.PinViewModel.PinActionStatus(null, getString(isEnteringPin() ? R.string.label_enter_your_pin : R.string.label_pick_a_pin), false, getApp().getBiometrics().canAuthenticate() && isEnteringPin(), null, 21);
        }

        /**
         * Both mode checks compare the step LiveData's current value, so attachSession must have
         * set the entry view model first.
         */
        public final boolean isRegistering() {
            return getEntryViewModel().step.getValue() == au.com.lanvobex.humm.NavigationEvent.REGISTER_PIN;
        }

        public final boolean isEnteringPin() {
            return getEntryViewModel().step.getValue() == au.com.lanvobex.humm.NavigationEvent.PIN;
        }

        /**
         * Reports the given state against the same screen that getScreenName would return.
         */
        public final void trackPinEvent(au.com.lanvobex.humm.Analytics.ScreenState screenState) {
            au.com.lanvobex.humm.Analytics.Screen screen = isEnteringPin() ? au.com.lanvobex.humm.Analytics.Screen.LOGIN_ENTER_PIN : isRegistering() ? au.com.lanvobex.humm.Analytics.Screen.SIGN_UP_SET_PIN : au.com.lanvobex.humm.Analytics.Screen.LOGIN_SET_PIN;
            getApp().getAnalytics().trackScreenState(screen, screenState);
        }

        public final void setFingerprintEnabled(boolean enabled) {
            // Analytics records only an opt-in, but the preference is written for either answer,
            // and the pin credentials are saved after it in both cases.
            if (enabled) {
                getApp().getAnalytics().trackScreenInteraction(au.com.lanvobex.humm.Analytics.Screen.SIGN_UP_SET_PIN, au.com.lanvobex.humm.Analytics.AnalyticsEvent.SIGN_UP_SETUP_BIOMETRICS);
            }
            getApp().getSecureStorage().getPreferences().putValue("useFingerprintAuth", enabled);
            getEntryViewModel().savePinCredentials();
        }

        public void attachSession(EntryViewModel entryViewModel) {
            // Must run before the status is observed: it sets the entry view model that the mode
            // checks depend on and publishes the first status, which LiveData delivers to the
            // observer as soon as the observer is registered with an active owner.
            this.entryViewModel = entryViewModel;
            this.pinStatus.setValue(buildStatus());
        }

        /**
         * Immutable snapshot of the PIN screen; an empty string means no value in its three string
         * fields, and the main constructor rejects null in any of them.
         */
        public static final class PinActionStatus {
            public final String pinToConfirm;
            public final String title;
            public final boolean offerFingerprint;
            public final boolean captureFingerprint;
            public final String errorMessage;

            public PinActionStatus(String pinToConfirm, String title, boolean offerFingerprint, boolean captureFingerprint, String errorMessage) {
                if (pinToConfirm == null) {
                    Intrinsics.throwParameterIsNullException("pinToConfirm");
                    throw null;
                } else if (title == null) {
                    Intrinsics.throwParameterIsNullException("title");
                    throw null;
                } else if (errorMessage != null) {
                    this.pinToConfirm = pinToConfirm;
                    this.title = title;
                    this.offerFingerprint = offerFingerprint;
                    this.captureFingerprint = captureFingerprint;
                    this.errorMessage = errorMessage;
                } else {
                    Intrinsics.throwParameterIsNullException("errorMessage");
                    throw null;
                }
            }

            // Each set bit of the mask keeps the current value of the matching field
            public static PinActionStatus copy$default(PinActionStatus pinActionStatus, String str, String str2, boolean z, boolean z2, String str3, int mask) {
                // Example: mask 23 (1+2+4+16) keeps pinToConfirm, title, offerFingerprint and
                // errorMessage and takes captureFingerprint from the argument, which is how
                // onDismissed clears only that flag.
                String pin = (mask & 1) != 0 ? pinActionStatus.pinToConfirm : str;
                String title = (mask & 2) != 0 ? pinActionStatus.title : str2;
                boolean offer = (mask & 4) != 0 ? pinActionStatus.offerFingerprint : z;
                boolean capture = (mask & 8) != 0 ? pinActionStatus.captureFingerprint : z2;
                String error = (mask & 16) != 0 ? pinActionStatus.errorMessage : str3;
                Objects.requireNonNull(pinActionStatus);
                // The null checks run on the merged values, so a null argument is accepted when
                // its bit is set.
                if (pin == null) {
                    Intrinsics.throwParameterIsNullException("pinToConfirm");
                    throw null;
                }
                if (title == null) {
                    Intrinsics.throwParameterIsNullException("title");
                    throw null;
                }
                if (error == null) {
                    Intrinsics.throwParameterIsNullException("errorMessage");
                    throw null;
                }
                return new PinActionStatus(pin, title, offer, capture, error);
            }

            // Each set bit of the mask replaces the matching argument with its default
            public PinActionStatus(String pinToConfirm, String title, boolean offerFingerprint, boolean captureFingerprint, String errorMessage, int mask) {
                this((mask & 1) != 0 ? "" : pinToConfirm, (mask & 2) != 0 ? "" : title, (mask & 4) != 0 ? false : offerFingerprint,
                        (mask & 8) != 0 ? false : captureFingerprint, (mask & 16) != 0 ? "" : errorMessage);
            }

            /**
             * All five bits are set, so every field takes its default: "", "", false, false, "".
             */
            public PinActionStatus() {
                this(null, null, false, false, null, 31);
            }

            @Override
            public String toString() {
                return StringBuilders.appendAndBuild(StringBuilders.newBuilder("PinActionStatus(pinToConfirm=").append(this.pinToConfirm).append(", title=").append(this.title)
                        .append(", offerFingerprint=").append(this.offerFingerprint).append(", captureFingerprint=").append(this.captureFingerprint)
                        .append(", errorMessage="), this.errorMessage, ")");
            }

            @Override
            public int hashCode() {
                // Combines the fields with the usual multiply-by-31 scheme, with each boolean
                // counting as 1 or 0, so statuses that equals treats as equal hash alike.
                String str = this.pinToConfirm;
                int hashCode = (str != null ? str.hashCode() : 0) * 31;
                String str2 = this.title;
                int hashCode2 = (hashCode + (str2 != null ? str2.hashCode() : 0)) * 31;
                int offer = this.offerFingerprint ? 1 : 0;
                int i3 = (hashCode2 + (offer != 0 ? 1 : offer)) * 31;
                int capture = this.captureFingerprint ? 1 : 0;
                int i4 = (i3 + (capture == 0 ? capture : 1)) * 31;
                String str3 = this.errorMessage;
                return i4 + (str3 != null ? str3.hashCode() : 0);
            }

            @Override
            public boolean equals(Object obj) {
                // Equal when it is the same instance, or a PinActionStatus with equal strings and
                // identical flags.
                if (this != obj) {
                    if (obj instanceof PinActionStatus) {
                        PinActionStatus pinActionStatus = (PinActionStatus) obj;
                        if (Intrinsics.areEqual(this.pinToConfirm, pinActionStatus.pinToConfirm) && Intrinsics.areEqual(this.title, pinActionStatus.title) && this.offerFingerprint == pinActionStatus.offerFingerprint && this.captureFingerprint == pinActionStatus.captureFingerprint && Intrinsics.areEqual(this.errorMessage, pinActionStatus.errorMessage)) {
                            return true;
                        }
                    }
                    return false;
                }
                return true;
            }
        }
    }

    public PinFragment() {
        // Binds the PIN layout and passes PinViewModel as the view model class.
        super(R.layout.landing_entry_pin_fragment, au.com.lanvobex.humm.screens.landing.fragments.PinFragment.PinViewModel.class);
    }

    @Override
    public void onDismissed() {
        // Mask 23 leaves bit 8 unset, so only captureFingerprint is cleared. The re-rendered
        // status therefore does not reopen the fingerprint dialog, while the observer still
        // empties the field and shows the keyboard.
        MutableLiveData<PinViewModel.PinActionStatus> pinStatus = getViewModel().pinStatus;
        Object value = pinStatus.getValue();
        if (value != null) {
            pinStatus.setValue(au.com.lanvobex.humm.screens.landing.fragments.PinFragment.PinViewModel.PinActionStatus.copy$default((PinViewModel.PinActionStatus) value, null, null, false, false, null, 23));
            return;
        }
        // Reaching this point without a status throws instead of ignoring the dismissal.
        Intrinsics.throwNpe();
        throw null;
    }

    @Override
    public void onAuthenticated() {
        PinViewModel pinViewModel = getViewModel();
        // Records the biometric login, then hands control to the shared entry view model's login.
        pinViewModel.getApp().getAnalytics().trackScreenInteraction(au.com.lanvobex.humm.Analytics.Screen.LOGIN_ENTER_PIN, au.com.lanvobex.humm.Analytics.AnalyticsEvent.LOGIN_BIOMETRICS);
        pinViewModel.getEntryViewModel().login(false);
    }

    @Override
    public void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
        PinViewModel pinViewModel = getViewModel();
        // Scoped to the activity, so this fragment shares one EntryViewModel, and with it the
        // current step, with the activity's other fragments.
        ViewModel viewModel = new ViewModelProvider(requireActivity()).get(EntryViewModel.class);
        Intrinsics.checkExpressionValueIsNotNull(viewModel, "ViewModelProvider(requir\u2026tryViewModel::class.java)");
        pinViewModel.attachSession((EntryViewModel) viewModel);
        // Observing with the view lifecycle owner stops updates once the view is destroyed and the
        // cached views are gone.
        getViewModel().pinStatus.observe(getViewLifecycleOwner(), new Observer<PinViewModel.PinActionStatus>() {
            @Override
            public void onChanged(PinViewModel.PinActionStatus status) {
                PinFragment fragment = PinFragment.this;
                Intrinsics.checkExpressionValueIsNotNull(status, "it");
                int flag = PinFragment.DEFAULT_FLAG;
                TextView title = (TextView) fragment.getCachedView(R.id.title);
                Intrinsics.checkExpressionValueIsNotNull(title, "title");
                ViewExtensionsKt.setIfChanged(title, status.title);
                TextView subtitle = (TextView) fragment.getCachedView(R.id.subtitle);
                Intrinsics.checkExpressionValueIsNotNull(subtitle, "subtitle");
                // The subtitle shows only while picking a new PIN and before a first PIN is
                // waiting for confirmation, that is, while pinToConfirm is empty.
                subtitle.setVisibility(ViewExtensionsKt.toVisibility(!fragment.getViewModel().isEnteringPin() && status.pinToConfirm.length() == 0));
                PinEntryView pinEntry = (PinEntryView) fragment.getCachedView(R.id.pinEntry);
                Intrinsics.checkExpressionValueIsNotNull(pinEntry, "pinEntry");
                // Each new status starts from an empty field with the keyboard up, whether it
                // follows an error, a confirmation prompt or a dismissed dialog.
                ViewExtensionsKt.clear(pinEntry);
                PinEntryView pinEntry2 = (PinEntryView) fragment.getCachedView(R.id.pinEntry);
                Intrinsics.checkExpressionValueIsNotNull(pinEntry2, "pinEntry");
                ViewExtensionsKt.showKeyboard(pinEntry2);
                TextView errorLabel = (TextView) fragment.getCachedView(R.id.errorLabel);
                Intrinsics.checkExpressionValueIsNotNull(errorLabel, "errorLabel");
                // An empty errorMessage hides the label; any other text shows it.
                errorLabel.setVisibility(ViewExtensionsKt.toVisibility(status.errorMessage.length() > 0));
                TextView errorLabel2 = (TextView) fragment.getCachedView(R.id.errorLabel);
                Intrinsics.checkExpressionValueIsNotNull(errorLabel2, "errorLabel");
                errorLabel2.setText(status.errorMessage);
                if (status.offerFingerprint) {
                    // The prompt cannot be cancelled, so it ends only through one of its two
                    // buttons, each handled by DialogClickListener with its own action code.
                    fragment.createDialogBuilder().setTitle(R.string.label_use_fingerprint_next_time)
                            .setMessage(R.string.label_use_fingerprint_for_faster_login)
                            .setPositiveButton(R.string.label_use_fingerprint, new DialogClickListener(0, fragment))
                            .setNegativeButton(R.string.label_use_pin, new DialogClickListener(1, fragment))
                            .setCancelable(false).show();
                }
                if (status.captureFingerprint) {
                    FingerprintDialog dialog = new FingerprintDialog();
                    // Setting this fragment as the target lets the dialog deliver onAuthenticated
                    // or onDismissed back here.
                    dialog.setTargetFragment(fragment, 0);
                    FragmentActivity activity = fragment.requireActivity();
                    Intrinsics.checkExpressionValueIsNotNull(activity, "targetFragment.requireActivity()");
                    dialog.show(activity.getSupportFragmentManager(), FingerprintDialog.class.getSimpleName());
                }
            }
        });
        // Follows the shared loading state: while a request runs, input and the forgot-PIN button
        // are disabled and the spinner is shown; when it ends, the field is emptied for the next
        // attempt.
        getViewModel().getEntryViewModel().messageData.observe(getViewLifecycleOwner(), new Observer<LoadingState>() {
            @Override
            public void onChanged(LoadingState state) {
                PinFragment fragment = PinFragment.this;
                Intrinsics.checkExpressionValueIsNotNull(state, "it");
                int flag = PinFragment.DEFAULT_FLAG;
                EditText pinEntry = (PinEntryView) fragment.getCachedView(R.id.pinEntry);
                Intrinsics.checkExpressionValueIsNotNull(pinEntry, "pinEntry");
                pinEntry.setEnabled(!state.isLoading);
                ProgressButton forgotPinButton = (ProgressButton) fragment.getCachedView(R.id.forgotPinButton);
                Intrinsics.checkExpressionValueIsNotNull(forgotPinButton, "forgotPinButton");
                forgotPinButton.setEnabled(!state.isLoading);
                ProgressBar spinner = (ProgressBar) fragment.getCachedView(R.id.spinner);
                Intrinsics.checkExpressionValueIsNotNull(spinner, "spinner");
                spinner.setVisibility(ViewExtensionsKt.toVisibility(state.isLoading));
                if (!state.isLoading) {
                    PinEntryView pinEntry2 = (PinEntryView) fragment.getCachedView(R.id.pinEntry);
                    Intrinsics.checkExpressionValueIsNotNull(pinEntry2, "pinEntry");
                    ViewExtensionsKt.clear(pinEntry2);
                }
            }
        });
        ProgressButton progressButton = (ProgressButton) getCachedView(R.id.forgotPinButton);
        Intrinsics.checkExpressionValueIsNotNull(progressButton, "forgotPinButton");
        // The forgot-PIN button is visible only when entering an existing PIN.
        progressButton.setVisibility(ViewExtensionsKt.toVisibilityInvisible(getViewModel().isEnteringPin()));
    }

    @Override
    public void onResume() {
        super.onResume();
        final class PinRefocusCallback extends Lambda<Unit> implements Function0<Unit> {
            @Override
            public Unit invoke() {
                PinEntryView pinEntry = (PinEntryView) PinFragment.this.getCachedView(R.id.pinEntry);
                if (pinEntry != null) {
                    ViewExtensionsKt.showKeyboard(pinEntry);
                }
                return Unit.INSTANCE;
            }

            PinRefocusCallback() {
                super(0);
            }
        }
        // The keyboard is requested 100 ms after resuming; the view is looked up again at that
        // point and skipped if it no longer exists.
        ViewExtensionsKt.runDelayed(new PinRefocusCallback(), 100L);
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        // A null view is rejected by throwing; otherwise the PIN watcher, the forgot-PIN dialog
        // and the subtitle text are set up once for each new view.
        if (view != null) {
            super.onViewCreated(view, bundle);
            ((PinEntryView) getCachedView(R.id.pinEntry)).addTextChangedListener(new DebouncedTextWatcher(false, new PinTextCallback(this), 1));
            ((ProgressButton) getCachedView(R.id.forgotPinButton)).setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View clicked) {
                    EntryActivity.Companion companion = EntryActivity.Companion;
                    FlexiFragmentBase base = PinFragment.this;
                    int flag = PinFragment.DEFAULT_FLAG;
                    // Confirming the dialog hands over to ResetPinListener with the hosting
                    // activity; cancelling only closes it.
                    BaseActivity2 activity = base.getFlexiActivity();
                    new BaseActivity2.TrackingAlertDialogBuilder(activity).setTitle(R.string.label_login_to_reset_pin)
                            .setMessage(R.string.label_use_password_to_login_and_reset_pin)
                            .setNegativeButton(R.string.label_cancel, null)
                            .setPositiveButton(R.string.label_ok, new ResetPinListener(activity)).show();
                }
            });
            TextView textView = (TextView) getCachedView(R.id.subtitle);
            Intrinsics.checkExpressionValueIsNotNull(textView, "subtitle");
            String string = getString(R.string.label_your_pin_wil_give_fast_access);
            Intrinsics.checkExpressionValueIsNotNull(string, "getString(R.string.label…pin_wil_give_fast_access)");
            // The subtitle text is passed to setTermBold with "humm" as its term.
            ViewExtensionsKt.setTermBold(textView, string, "humm");
            return;
        }
        Intrinsics.throwParameterIsNullException("view");
        throw null;
    }

    @Override
    public void cleanup() {
        // Emptying the cache in onDestroyView stops views from a destroyed hierarchy from being
        // returned after a new view is created.
        HashMap hashMap = this.viewCache;
        if (hashMap != null) {
            hashMap.clear();
        }
    }

    /**
     * Returns null when the fragment has no view. A null result from findViewById is stored as
     * well, but a stored null reads as a miss, so the lookup is retried on the next call.
     */
    public View getCachedView(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View) this.viewCache.get(Integer.valueOf(id));
        if (view == null) {
            View root = getView();
            if (root == null) {
                return null;
            }
            view = root.findViewById(id);
            this.viewCache.put(Integer.valueOf(id), view);
        }
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        cleanup();
    }
}
