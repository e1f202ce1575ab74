package au.com.lanvobex.humm

import au.com.lanvobex.humm.screens.settings.ChangePasswordActivity

import com.shophumm.R

class UpdatePasswordCoroutine(private val viewModel: ChangePasswordActivity.ViewModel, val state: ChangePasswordActivity.ViewModel.PasswordActionStatus) {

	suspend fun submit() {
		try {
			viewModel.app.paymentRepository.networkService.changePassword(ChangePasswordCoroutine(
				state.currentPassword,
				state.newPassword,
				null
			))
			viewModel.app.secureStorage.preferences.putValue("password", state.newPassword!!)

			viewModel.passwordAction.value = ChangePasswordActivity.ViewModel.PasswordActionStatus(completeMessage = viewModel.getString(R.string.label_password_changed))
		} catch (e: Exception) {
			handleSubmitError(e)
		}

	}

	private fun handleSubmitError(e: Exception) {
		if (e is ApiException && (e.isBadRequest || e.code() == 401)) {
			viewModel.app.crashReporter.reportException(e)
			viewModel.passwordAction.value = state.copy(
				isInProgress = false,
				errors = mapOf(R.id.currentPasswordLayout to viewModel.getString(R.string.label_password_incorrect_try_again)))
		} else {
			viewModel.handleError(e)
			viewModel.passwordAction.value = state.copy(isInProgress = false)
		}
	}
}
