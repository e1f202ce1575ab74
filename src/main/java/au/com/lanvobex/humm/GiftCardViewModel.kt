/*
 * Holds the gift-card screen's observable state and loads the gift-card list from the payments
 * service. loadData starts on the main dispatcher and runs the fetch on IO. It then switches back
 * to Main to assign giftCards, because LiveData.value must be set on the main thread. Any
 * exception from the fetch goes to handleError, and the list is not updated.
 */
package au.com.lanvobex.humm

import android.app.Application
import androidx.lifecycle.MutableLiveData
import kotlinx.coroutines.Dispatchers
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class GiftCardViewModel(application: Application) : AgreementViewModel(application) {
    val isLoading = MutableLiveData(false)
    @JvmField val isEnabled = MutableLiveData(true)
    @JvmField val isError = MutableLiveData(false)
    val message = MutableLiveData<String>()
    var giftCards = MutableLiveData<List<GiftCard>>()

    fun loadData() {
        viewModelScope.launch(Dispatchers.Main) {
            try {
                // Fetch on the IO dispatcher, then publish the result on the main thread
                withContext(Dispatchers.IO) {
                    val response = app.networkHost.paymentsService.fetchGiftCards()
                    withContext(Dispatchers.Main) {
                        // A null body leaves giftCards at its previous value, so observers get no
                        // update.
                        response.body()?.let {
                            giftCards.value = it
                        }
                    }
                }
            } catch (exception: Exception) {
                handleError(exception)
            }
        }
    }

    fun trackInteraction(interaction: Analytics.AnalyticsEvent) {
        app.analytics.trackScreenInteraction(Analytics.Screen.GIFT_CARD_WEB, interaction, emptyMap())
    }
}
