package au.com.lanvobex.humm

import au.com.lanvobex.humm.screens.settings.ChangePasswordActivity

import com.shophumm.R
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

class UpdatePasswordCoroutine(
	private val viewModel: ChangePasswordActivity.PasswordViewModel,
	val state: ChangePasswordActivity.PasswordViewModel.PasswordActionStatus,
	private val completion: Continuation<Any?>?
) : Function2<CoroutineScope, Continuation<Unit>, Any?> {

	override fun invoke(scope: CoroutineScope, continuation: Continuation<Unit>): Any? =
		runOnMain(continuation) { submit() }

	suspend fun submit() {
		try {
			viewModel.app.paymentRepository.networkService.callWithData { api, payload -> api.changePassword(payload,
				state.currentPassword,
				state.newPassword
			) }
			viewModel.app.secureStorage.preferences.putValue("password", state.newPassword!!)

			viewModel.passwordAction.value = ChangePasswordActivity.PasswordViewModel.PasswordActionStatus(false, null, null, null, viewModel.getString(R.string.label_password_changed), null, 47)
		} catch (e: Exception) {
			handleSubmitError(e)
		}

	}

	private fun handleSubmitError(e: Exception) {
		if (e is ApiException && (e.isBadRequest || e.code() == 401)) {
			viewModel.app.crashReporter.reportException(e)
			viewModel.passwordAction.value = ChangePasswordActivity.PasswordViewModel.PasswordActionStatus.`copy$default`(state,
				false, null, null, null, null,
				mapOf(R.id.currentPasswordLayout to viewModel.getString(R.string.label_password_incorrect_try_again)), 30)
		} else {
			viewModel.handleError(e)
			viewModel.passwordAction.value = ChangePasswordActivity.PasswordViewModel.PasswordActionStatus.`copy$default`(state, false, null, null, null, null, null, 62)
		}
	}
}
