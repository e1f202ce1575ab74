/*
 * Builds PaymentsViewModel instances for a ViewModelProvider and gives each one the bills from the
 * application's biller DAO. Any other requested class is rejected with IllegalArgumentException.
 */
package au.com.lanvobex.humm

import android.app.Application
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner

class BillsViewModelFactory(viewModelClass: Class<*>,
                            private val viewModelStoreOwner: ViewModelStoreOwner,
                            private val application: Application?) : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        if (modelClass == PaymentsViewModel::class.java) {
            // This cast throws when the application is null or is not a FlexiApp.
            val app = application as FlexiApp
            return PaymentsViewModel(application, app.billerDao.bills) as T
        }
        throw IllegalArgumentException("Unexpected argument: $modelClass")
    }
}
