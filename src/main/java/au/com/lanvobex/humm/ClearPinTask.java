package au.com.lanvobex.humm;

import androidx.lifecycle.MutableLiveData;

import au.com.lanvobex.humm.screens.settings.ChangePinActivity;

import com.shophumm.R;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/**
 * Handles a full PIN entry on the change-PIN screen, by the step its status is at: the current PIN
 * is checked against the stored one, then the new PIN is asked for and asked again; when both
 * match it is stored and the screen closes with a message. A wrong current PIN or a mismatch shows
 * an error and asks again.
 */
public final class ClearPinTask extends Lambda implements Function0 {
    public final ChangePinActivity activity;
    public final String pin;

    public ClearPinTask(ChangePinActivity activity, String pin) {
        super(0);
        this.activity = activity;
        this.pin = pin;
    }

    @Override
    public Object invoke() {
        ChangePinActivity.PinViewModel viewModel = activity.getViewModel();
        MutableLiveData<ChangePinActivity.PinViewModel.PinActionStatus> pinStatus = viewModel.pinStatus;
        ChangePinActivity.PinViewModel.PinActionStatus status = pinStatus.getValue();
        if (status == null) {
            return Unit.INSTANCE;
        }
        SecureStorage secureStorage = viewModel.getApp().getSecureStorage();
        if (status.isValidating) {
            if (secureStorage.matches(pin)) {
                pinStatus.setValue(new ChangePinActivity.PinViewModel.PinActionStatus(false, "", viewModel.getString(R.string.label_pick_a_pin), "", "", 0));
            } else {
                pinStatus.setValue(new ChangePinActivity.PinViewModel.PinActionStatus(true, "", status.title, viewModel.getString(R.string.label_invalid_pin_try_again), "", 0));
            }
        } else if (status.pinToConfirm.length() == 0) {
            pinStatus.setValue(new ChangePinActivity.PinViewModel.PinActionStatus(false, pin, viewModel.getString(R.string.label_retype_your_pin), "", "", 0));
        } else if (status.pinToConfirm.equals(pin)) {
            secureStorage.getPreferences().putValue("pin", pin);
            pinStatus.setValue(new ChangePinActivity.PinViewModel.PinActionStatus(false, "", status.title, "", viewModel.getString(R.string.label_pin_changed), 0));
        } else {
            pinStatus.setValue(new ChangePinActivity.PinViewModel.PinActionStatus(false, "", viewModel.getString(R.string.label_pick_a_pin), viewModel.getString(R.string.label_pins_do_not_match_try_again), "", 0));
        }
        return Unit.INSTANCE;
    }
}
