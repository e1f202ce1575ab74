/*
 * Pays a new biller from the entered details and reports progress through viewModel.state:
 * Loading, then Paid with the response body, then Done. Any exception, including a non-successful
 * response wrapped in ApiException, goes to handleError; Failed then records which of biller code,
 * reference and amount fail validation, and the error screen state is tracked.
 */
package au.com.lanvobex.humm

import retrofit2.HttpException

suspend fun payBillRoutine(viewModel: PayNewBillerViewModel) {
    try {
        viewModel.state.value = PayNewBillerViewModel.PayBillState.Loading
        // If paymentDetails is null, !! throws and the catch below handles it like any other
        // failure.
        val details = viewModel.parentViewModel.paymentDetails.value!!
        val paymentService = viewModel.app.bpayService
        val billerCode = details.billerCode
        val reference = details.reference
        val amount = details.amount()
        val description = details.description
        val saveBiller = viewModel.saveBiller
        val redirectUrl = viewModel.parentViewModel.exitUrl.orEmpty()
        val response = paymentService.makePayment(description, billerCode, amount, reference, saveBiller, redirectUrl)
        if (response.isSuccessful) {
            val paymentResponse = response.body()!!
            viewModel.state.value = PayNewBillerViewModel.PayBillState.Paid(paymentResponse)
            viewModel.state.value = PayNewBillerViewModel.PayBillState.Done
        } else {
            throw ApiException(HttpException(response))
        }
    } catch (e: Exception) {
        viewModel.handleError(e)
        val billerCodeInvalid = !viewModel.isBillerCodeValid()
        val referenceInvalid = !viewModel.isReferenceValid()
        val amountInvalid = !viewModel.isAmountValid()
        viewModel.state.value = PayNewBillerViewModel.PayBillState.Failed(billerCodeInvalid, referenceInvalid, amountInvalid)
        viewModel.app.analytics.trackScreenState(
                Analytics.Screen.BPAY_PAY_NEW_BILLER,
                Analytics.ScreenState.BPAY_PAY_NEW_BILLER_ERROR
        )
    }
}
