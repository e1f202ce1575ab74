/*
 * Submits a password change through the payment repository's network service. On success it stores
 * the new password in secure storage and posts a confirmation status. On failure it posts a status
 * that keeps the typed fields and adds error messages.
 */
package au.com.lanvobex.humm

import au.com.lanvobex.humm.screens.settings.ChangePasswordActivity
import au.com.lanvobex.humm.screens.settings.ChangePasswordActivity.PasswordViewModel.PasswordActionStatus
import kotlinx.coroutines.CoroutineScope

import com.shophumm.R

class UpdatePasswordCoroutine(private val viewModel: ChangePasswordActivity.PasswordViewModel, val state: PasswordActionStatus, marker: Any?) : suspend (CoroutineScope) -> Unit {
	override suspend fun invoke(scope: CoroutineScope) = submit()

	suspend fun submit() {
		try {
			viewModel.app.paymentRepository.networkService.callWithData { api, payload ->
				api.changePassword(payload, state.currentPassword, state.newPassword)
			}
			// Reached only when the change call did not throw. A null new password throws here and
			// is handled like any other failure.
			viewModel.app.secureStorage.preferences.putValue("password", state.newPassword!!)

			viewModel.passwordAction.value = PasswordActionStatus(false, null, null, null, viewModel.getString(R.string.label_password_changed), null, 47)
		} catch (e: Exception) {
			handleSubmitError(e)
		}

	}

	private fun handleSubmitError(e: Exception) {
		// A bad request or a 401 is shown as a wrong current password on its field. Other errors
		// go to the view model's general handler, and the earlier field errors are kept.
		if (e is ApiException && (e.isBadRequest || e.code() == 401)) {
			viewModel.app.crashReporter.reportException(e)
			viewModel.passwordAction.value = PasswordActionStatus(false, state.currentPassword, state.newPassword, state.newPasswordConfirmation, state.completeMessage,
				mapOf(R.id.currentPasswordLayout to viewModel.getString(R.string.label_password_incorrect_try_again)))
		} else {
			viewModel.handleError(e)
			viewModel.passwordAction.value = PasswordActionStatus(false, state.currentPassword, state.newPassword, state.newPasswordConfirmation, state.completeMessage, state.errors)
		}
	}
}
