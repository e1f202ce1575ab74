/*
 * Fetches a payment barcode for the buyer and runs a once-a-second countdown until the barcode
 * expires. invalidate() does nothing while a fetch is active or while the shown barcode is still
 * valid. Otherwise it clears the timer and the published state, then fetches on the main
 * dispatcher. Without a valid card it publishes Data(null); otherwise it publishes the barcode,
 * resets the tick count, starts the timer and passes the barcode to the barcode controller. Each
 * tick stops the timer, then either republishes an expired barcode or updates the countdown and
 * restarts. onCleared cancels both the fetch and the timer.
 */
package au.com.lanvobex.humm

import android.app.Application
import androidx.lifecycle.MutableLiveData
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class BarcodeViewModel(application: Application) : AgreementViewModel(application) {
    val isBusy = MutableLiveData(false)

    private var job: Job? = null

    fun invalidate() {
        if (job?.isActive == true) {
            return
        }

        // A missing data object or a null barcode makes this expression null rather than false, so
        // the fetch goes ahead.
        if (barcodeData.value?.barcode?.isExpired == false) {
            return
        }

        countdownTimer.stop()
        barcodeData.value = null
        showWarning.value = false
        countdownText.value = ""

        job = GlobalScope.launch(Dispatchers.Main) {
            try {
                val repository = app.paymentRepository
                val financialSummary = repository.financialCache.load()
                if (!financialSummary.hasValidCreditCard) {
                    barcodeData.value = Data(null)
                } else {
                    val barcode = app.paymentRepository.networkService.callBuyerApi {
                        it.getBarcode(financialSummary)
                    }

                    barcodeData.value = Data(barcode)
                    showWarning.value = false

                    // Reset before the timer starts so the warning threshold counts from this
                    // barcode, not from an earlier one.
                    tickCount = 0
                    countdownTimer.start(true)

                    app.barcodeController.useBarcode(barcode, false)
                }
            } catch (e: Exception) {
                if (e is CancellationException) {
                    e.printStackTrace()
                } else {
                    handleError(e)
                }
            }
        }
    }
    val barcodeData = MutableLiveData<Data>()
    val countdownText = MutableLiveData<String>()
    val showWarning = MutableLiveData<Boolean>()

    /**
     * Formats msToExpiry as a clock time in UTC, so 95000 ms shows as 1:35.
     */
    private val timeFormat = SimpleDateFormat("m:ss", Locale.US).apply {
        timeZone = TimeZone.getTimeZone("UTC")
    }

    private val countdownTimer: RepeatingTimer = RepeatingTimer(1000) {
        countdownTimer.stop()
        // The timer is started only after a non-null barcode has been published, so these
        // assertions rely on that order.
        val barcode = barcodeData.value!!.barcode!!
        if (barcode.isExpired) {
            barcodeData.value = Data(barcode)
        } else {
            // show the warning once, on the 30th tick
            if (tickCount++ == 30) {
                showWarning.value = true
            }

            countdownText.value = timeFormat.format(Date(barcode.msToExpiry))

            countdownTimer.start(false)
        }
    }
    private var tickCount = 0

    override fun onCleared() {
        job?.cancel()
        countdownTimer.stop()
    }

    data class Data(val barcode: Barcode?)
}
