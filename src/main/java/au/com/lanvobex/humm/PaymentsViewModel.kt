/*
 * Loads the bill list on the IO dispatcher and publishes the outcome as a BillsState on the main
 * thread. It sets LOADING first, then an error state, EMPTY or LOADED. The injected bills LiveData
 * is read only by errorStateFor, and the fetched body is not stored here.
 */
package au.com.lanvobex.humm

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class PaymentsViewModel(application: Application, val bills: LiveData<List<Bill>>) :
    AgreementViewModel(application) {
    var state = MutableLiveData<BillsState>()

    fun loadBills() {
        viewModelScope.launch(Dispatchers.IO) {
            try {
                withContext(Dispatchers.Main) {
                    state.value = BillsState.LOADING
                }
                val response = app.bpayService.getAllBills()
                withContext(Dispatchers.Main) {
                    state.value = when {
                        !response.isSuccessful ->
                            errorStateFor(this@PaymentsViewModel)
                        response.isErrorResponse() ->
                            errorStateFor(this@PaymentsViewModel)
                        // This is true for a null body as well as for an empty list, so both cases
                        // show EMPTY.
                        response.body()?.isEmpty() != false ->
                            BillsState.EMPTY
                        else ->
                            BillsState.LOADED
                    }
                }
            } catch (e: Exception) {
                // Any exception thrown by the call ends in the same error state as a failed
                // response.
                withContext(Dispatchers.Main) {
                    state.value = errorStateFor(this@PaymentsViewModel)
                }
            }
        }
    }

    private fun errorStateFor(viewModel: PaymentsViewModel): BillsState {
        // A null cached list takes this first branch, the same as an empty one.
        return if (viewModel.bills.value?.isEmpty() != false) {
            BillsState.ERROR
        } else {
            BillsState.ERROR
        }
    }
}
