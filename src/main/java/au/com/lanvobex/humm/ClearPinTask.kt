package au.com.lanvobex.humm

import au.com.lanvobex.humm.screens.settings.ChangePinActivity
import au.com.lanvobex.humm.screens.settings.ChangePinActivity.PinViewModel.PinActionStatus
import com.shophumm.R

/**
 * Handles a complete PIN typed on the change-PIN screen, one step at a time: the current PIN is
 * checked first, then the new PIN is picked and retyped; when both match it is stored and the
 * screen closes with a confirmation.
 */
class ClearPinTask(private val activity: ChangePinActivity, private val pin: String) : () -> Unit {
    override fun invoke() {
        val viewModel = activity.viewModel
        val status = viewModel.pinStatus.value ?: PinActionStatus()
        val secureStorage = viewModel.app.secureStorage
        viewModel.pinStatus.value = when {
            status.isValidating && secureStorage.matches(pin) ->
                PinActionStatus(false, "", viewModel.getString(R.string.label_pick_a_pin), "", "", 0)
            status.isValidating ->
                PinActionStatus(true, "", viewModel.getString(R.string.label_enter_current_pin), viewModel.getString(R.string.label_invalid_pin_try_again), "", 0)
            status.pinToConfirm.isEmpty() ->
                PinActionStatus(false, pin, viewModel.getString(R.string.label_retype_your_pin), "", "", 0)
            status.pinToConfirm == pin -> {
                secureStorage.preferences.putValue("pin", pin)
                PinActionStatus(false, "", status.title, "", viewModel.getString(R.string.label_pin_changed), 0)
            }
            else ->
                PinActionStatus(false, "", viewModel.getString(R.string.label_pick_a_pin), viewModel.getString(R.string.label_pins_do_not_match_try_again), "", 0)
        }
    }
}
