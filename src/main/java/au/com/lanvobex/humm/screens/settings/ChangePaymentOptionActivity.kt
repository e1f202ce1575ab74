/*
 * Lets the user choose how often payments are made, either fortnightly or weekly, and saves the
 * choice through the view model. Launch Args set which row starts checked. A row tap starts a
 * save. The view model's messageData and finished LiveData then drive the screen: loading state
 * locks the list and shows a spinner, and finished closes the activity.
 */
package au.com.lanvobex.humm.screens.settings

import au.com.lanvobex.humm.saveOption as saveFrequency
import android.app.Application
import android.os.Bundle
import android.os.Parcelable
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.ListView
import android.widget.ProgressBar
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import au.com.lanvobex.humm.AgreementViewModel
import au.com.lanvobex.humm.Analytics
import au.com.lanvobex.humm.BaseActivity2
import au.com.lanvobex.humm.FormEncoder
import au.com.lanvobex.humm.PaymentFrequency
import au.com.lanvobex.humm.toFrequencyLabel
import au.com.lanvobex.humm.toVisibilityInvisible
import com.shophumm.R
import kotlinx.android.parcel.Parcelize
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class ChangePaymentOptionActivity : BaseActivity2.ViewModelActivity<ChangePaymentOptionActivity.PaymentOptionViewModel>(
    R.layout.settings_change_payment_option_activity,
    PaymentOptionViewModel::class.java
) {

    companion object {
        const val INITIAL_INDEX = 0
    }

    /**
     * Launch argument holding the frequency to preselect; setupContent reads it back with
     * getLaunchArgs.
     */
    @Parcelize
    data class Args(val defaultFrequency: PaymentFrequency) : Parcelable

    class PaymentOptionViewModel(application: Application) : AgreementViewModel(application) {
        // Selectable frequencies mapped to their display labels, in list order
        val frequencyLabels = listOf(PaymentFrequency.FORTNIGHTLY, PaymentFrequency.WEEKLY).map { frequency ->
            frequency to frequency.toFrequencyLabel(app.context)
        }.toMap()
        /**
         * Observed by the activity, which finishes on any emitted value, whether true or false.
         */
        val finished = MutableLiveData<Boolean>()

        fun saveOption(frequency: PaymentFrequency) {
            // Runs on the main dispatcher; this class keeps no reference to the launched
            // coroutine.
            GlobalScope.launch(Dispatchers.Main) {
                saveFrequency(frequency)
            }
        }
    }

    override fun getClassName() = Analytics.Screen.SETTING_CHANGE_PAYMENT_INTERVAL.value

    override fun setupContent(state: Bundle?) {
        super.setupContent(state)
        setupToolbar()

        // Rows come from the map's values in insertion order, so row 0 is fortnightly and row 1
        // weekly; the click handler's keys.elementAt relies on that same order.
        findViewById<ListView>(R.id.options).apply {
            adapter = ArrayAdapter(
                this@ChangePaymentOptionActivity,
                R.layout.settings_change_payment_option_item,
                viewModel.frequencyLabels.values.toTypedArray()
            )
        }
        // Checks the launch frequency's row: WEEKLY gives index 1, and a frequency missing from
        // the map gives -1.
        findViewById<ListView>(R.id.options).setItemChecked(
            viewModel.frequencyLabels.keys.indexOf(getLaunchArgs<Args>().defaultFrequency),
            true
        )
        findViewById<ListView>(R.id.options).onItemClickListener =
            AdapterView.OnItemClickListener { _, _, position, _ ->
                val frequency = viewModel.frequencyLabels.keys.elementAt(position)
                viewModel.saveOption(frequency)
            }
        // While isLoading is true the list is disabled, the spinner is shown and navigation is
        // locked, so no other row can be tapped mid-save.
        viewModel.messageData.observe(this, Observer { state ->
            findViewById<ListView>(R.id.options).isEnabled = !state.isLoading
            findViewById<ProgressBar>(R.id.spinner).visibility = state.isLoading.toVisibilityInvisible()
            navigationLocked = state.isLoading
        })
        viewModel.finished.observe(this, Observer { finish() })
    }
}
