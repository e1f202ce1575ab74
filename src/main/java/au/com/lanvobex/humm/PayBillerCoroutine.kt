/*
 * Submits a payment for the parent's selected biller and reports the outcome through state. It
 * sets Processing first, then PaymentSuccess with the response body. On any exception it sets
 * ValidationErrors instead, along with an error alert and an analytics screen state.
 */
package au.com.lanvobex.humm

import au.com.lanvobex.humm.PaySavedBillerViewModel.PayBillState
import retrofit2.HttpException

suspend fun PaySavedBillerViewModel.payBill() = try {
    state.value = PayBillState.Processing
    val viewModel = parentViewModel
    // A null selection throws here and reaches the catch below as a NullPointerException, which
    // handleBpayError shows as the generic unknown-error alert.
    val billerInfo = viewModel.selectedBiller.value!!
    val response = app.bpayService.makePayment(
        billerName = billerInfo.billerName,
        billerCode = billerInfo.billerCode,
        amount = billerInfo.amountText(),
        crn = billerInfo.billerCrn,
        saveBiller = false,
        redirectUrl = viewModel.exitUrl.orEmpty()
    )
    if (response.isSuccessful) {
        state.value = PayBillState.PaymentSuccess(response.body()!!)
    } else {
        // A non-successful response is turned into an exception, so it takes the same catch path
        // as network failures.
        throw ApiException(HttpException(response))
    }
} catch (e: Exception) {
    handleBpayError(e)
    // Each flag is true when its check fails; for example, a name that fails isValidName gives
    // nameError = true.
    val hasName = !isValidName()
    val hasNumber = !isValidNumber()
    val hasCvc = !isValidCvc()
    state.value = PayBillState.ValidationErrors(
        nameError = hasName,
        cardNumberError = hasNumber,
        cvcError = hasCvc
    )
    app.analytics.trackScreenState(
        Analytics.Screen.BPAY_PAY_SAVED_BILLER,
        Analytics.ScreenState.BPAY_PAY_SAVED_BILLER_ERROR
    )
}
