package au.com.lanvobex.humm

import android.app.Application
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Edits or deletes one saved biller; state reports how it went.
 */
class EditSavedBillerViewModel(application: Application) : AgreementViewModel(application) {
    val state = MutableLiveData<EditBillersState>()

    /**
     * Sends the biller's new name, code and CRN.
     */
    fun saveBiller(billerId: String, data: MutableLiveData<BPayViewModel.SelectedBillerInfo>) {
        viewModelScope.launch(Dispatchers.IO) { saveBillerCoroutine(this@EditSavedBillerViewModel, billerId, data) }
    }

    fun deleteBiller(billerId: String) {
        viewModelScope.launch(Dispatchers.IO) { DeleteBillerByIdCoroutine(this@EditSavedBillerViewModel, billerId).run() }
    }
}
