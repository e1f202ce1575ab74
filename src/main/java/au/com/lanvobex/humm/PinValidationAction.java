/*
 * Handles a submitted PIN. In PIN-entry mode, the PIN is checked against secure storage: a match
 * logs in, a lockout shows a password fallback, and any other miss is tracked and sets an
 * invalid-PIN error on pinStatus. In the other mode, it runs a two-entry flow. A first entry, seen
 * when pinToConfirm is empty, goes into a new status with a retype prompt. A second entry must
 * equal pinToConfirm: a match saves the PIN and either flags the status for biometrics or saves
 * credentials, and a mismatch sets a new status with an error.
 */
package au.com.lanvobex.humm;

import androidx.lifecycle.MutableLiveData;

import au.com.lanvobex.humm.screens.landing.fragments.PinFragment;
import com.shophumm.R;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class PinValidationAction extends Lambda implements Function0 {
    public PinValidationAction(PinFragment pinFragment, String pin) {
        super(0);
        this.fragment = pinFragment;
        this.pin = pin;
    }
    public final PinFragment fragment;
    public final String pin;
    public Object invoke() {
        PinFragment.PinViewModel viewModel = PinFragment.access$getViewModel$p(fragment);
        String pin = this.pin;
        // A null pin throws before any view model state changes.
        if (pin == null) {
            Intrinsics.throwParameterIsNullNPE("pin");
            throw null;
        }
        if (viewModel.isEnteringPin()) {
            // The match is checked first, so a correct PIN logs in even when isLockedOut would
            // return true.
            if (viewModel.getApp().getSecureStorage().matches(pin)) {
                viewModel.getEntryViewModel().login(false);
            } else if (viewModel.getApp().getSecureStorage().isLockedOut()) {
                viewModel.getEntryViewModel().showPasswordFallback(viewModel.getString(R.string.label_three_failed_attempts_login_with_password));
            } else {
                viewModel.trackPinEvent(((Analytics.ScreenState) null).LOGIN_FAILED_PIN);
                MutableLiveData<PinFragment.PinViewModel.PinActionStatus> pinStatus = viewModel.pinStatus;
                PinFragment.PinViewModel.PinActionStatus status = pinStatus.getValue();
                // pinStatus must already hold a value; if it is null, NullPointerException is
                // thrown.
                if (status != null) {
                    // copy$default keeps the current value for every parameter whose bit is set in
                    // the mask. Mask 15 keeps the first four, so only the error message changes.
                    pinStatus.setValue(PinFragment.PinViewModel.PinActionStatus.copy$default(status, (String) null, (String) null, false, false, viewModel.getString(R.string.label_invalid_pin_try_again), 15));
                } else {
                    Intrinsics.throwNpe();
                    throw null;
                }
            }
        } else {
            // This mode also requires a current status, whose pinToConfirm tells a first entry
            // from a second.
            PinFragment.PinViewModel.PinActionStatus currentStatus = viewModel.pinStatus.getValue();
            if (currentStatus == null) {
                Intrinsics.throwNpe();
                throw null;
            }
            String pinToConfirm = currentStatus.pinToConfirm;
            // An empty pinToConfirm means this is the first entry.
            if (pinToConfirm.length() > 0) {
                if (Intrinsics.areEqual(pin, pinToConfirm)) {
                    // The PIN is saved under "pin" before the biometrics check, so it is stored on
                    // both branches.
                    viewModel.getApp().getSecureStorage().getPreferences().putValue("pin", pin);
                    if (viewModel.getApp().getBiometrics().canAuthenticate()) {
                        MutableLiveData<PinFragment.PinViewModel.PinActionStatus> pinStatus = viewModel.pinStatus;
                        PinFragment.PinViewModel.PinActionStatus status = pinStatus.getValue();
                        if (status != null) {
                            // Mask 27 keeps every field except the third, which is set to true.
                            pinStatus.setValue(PinFragment.PinViewModel.PinActionStatus.copy$default(status, (String) null, (String) null, true, false, (String) null, 27));
                        } else {
                            Intrinsics.throwNpe();
                            throw null;
                        }
                    } else {
                        // Without biometric support, savePinCredentials is called straight away
                        // instead of updating the status.
                        viewModel.getEntryViewModel().savePinCredentials();
                    }
                } else {
                    // isRegistering chooses between the sign-up and login events.
                    viewModel.trackPinEvent(viewModel.isRegistering() ? ((Analytics.ScreenState) null).SIGN_UP_INCORRECT_PIN : ((Analytics.ScreenState) null).LOGIN_INCORRECT_PIN);
                    // The new status comes from buildStatus rather than the current value, and
                    // only its error message is set.
                    viewModel.pinStatus.setValue(PinFragment.PinViewModel.PinActionStatus.copy$default(viewModel.buildStatus(), (String) null, (String) null, false, false, viewModel.getString(R.string.label_pins_do_not_match_try_again), 15));
                }
            } else {
                viewModel.trackPinEvent(viewModel.isRegistering() ? ((Analytics.ScreenState) null).SIGN_UP_REENTER_PIN : ((Analytics.ScreenState) null).LOGIN_REENTER_PIN);
                // Mask 28 sets the first two fields to the entered PIN and the retype prompt and
                // keeps the last three from buildStatus.
                viewModel.pinStatus.setValue(PinFragment.PinViewModel.PinActionStatus.copy$default(viewModel.buildStatus(), pin, viewModel.getString(R.string.label_retype_your_pin), false, false, (String) null, 28));
            }
        }
        return Unit.INSTANCE;
    }
}
