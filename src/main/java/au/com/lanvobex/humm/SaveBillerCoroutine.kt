/*
 * Sends the edited biller held in the LiveData to the server and sets the edit screen's state to
 * UPDATED or ERROR. A non-success response is thrown as an ApiException. Failed responses and
 * thrown errors therefore reach one handler, which sets ERROR and calls handleBpayError on the
 * main thread.
 */
package au.com.lanvobex.humm

import androidx.lifecycle.MutableLiveData
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import retrofit2.HttpException

internal suspend fun saveBillerCoroutine(
    vm: EditSavedBillerViewModel,
    billerId: String,
    data: MutableLiveData<BPayViewModel.SelectedBillerInfo>,
) {
    vm.app.analytics.trackScreenInteraction(Analytics.Screen.BPAY_EDIT_SAVED_BILLER, Analytics.AnalyticsEvent.BPAY_EDIT_BILLER)
    try {
        // If data.value or one of its fields is null, toString() sends the text "null" for that
        // field.
        val response = vm.app.bpayService.editBiller(
            billerId,
            data.value?.billerName.toString(),
            data.value?.billerCode.toString(),
            data.value?.billerCrn.toString()
        )
        withContext(Dispatchers.Main){
        if (response.isSuccessful) {
            vm.state.value = EditBillersState.UPDATED
        } else {
            // the catch below reports the failure
            throw ApiException(HttpException(response))
        }
    }} catch (exc : Exception) {
        withContext(Dispatchers.Main){

        vm.state.value = EditBillersState.ERROR
        vm.handleBpayError(exc)
    }}
}
