package au.com.lanvobex.humm.screens.barcode

import android.os.Bundle
import android.os.Parcelable
import android.view.View
import android.widget.Button
import android.widget.ProgressBar
import android.widget.TextView
import androidx.lifecycle.Observer
import au.com.lanvobex.humm.Analytics
import au.com.lanvobex.humm.BarcodeViewModel
import au.com.lanvobex.humm.screens.core.FlexiFragmentBase
import com.shophumm.R
import kotlinx.android.parcel.Parcelize

/**
 * The barcode tab: shows the customer's purchase barcode (the wallet barcode while there is wallet
 * balance, otherwise the default one) with a countdown to its expiry.
 */
class BarcodeFragment : FlexiFragmentBase.WithViewModel<BarcodeViewModel>(
    R.layout.barcode_fragment,
    BarcodeViewModel::class.java
) {
    /**
     * @property fromTile True when a things tile's barcode button opened the tab.
     */
    @Parcelize
    data class Args(val fromTile: Boolean) : Parcelable

    override fun getScreenName(): String = Analytics.Screen.HOME_MAIN.value

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        val view = requireView()
        val spinner = view.findViewById<ProgressBar>(R.id.spinner)
        val number = view.findViewById<TextView>(R.id.barcodeNumber)
        val countdown = view.findViewById<TextView>(R.id.countdown)
        val message = view.findViewById<TextView>(R.id.message)
        val refresh = view.findViewById<Button>(R.id.refreshButton)

        // A null value means the barcode is loading; Data(null) means there is no valid card.
        viewModel.barcodeData.observe(viewLifecycleOwner, Observer { data ->
            val barcode = data?.barcode
            spinner.visibility = if (data == null) View.VISIBLE else View.GONE
            number.text = barcode?.approvalToken ?: ""
            countdown.visibility = if (barcode != null && !barcode.isExpired) View.VISIBLE else View.GONE
            refresh.visibility = if (barcode != null && barcode.isExpired) View.VISIBLE else View.GONE
            message.text = when {
                data == null -> ""
                barcode == null -> getString(R.string.label_barcode_no_card)
                barcode.isExpired -> getString(R.string.label_barcode_expired)
                else -> message.text
            }
        })
        viewModel.countdownText.observe(viewLifecycleOwner, Observer { countdown.text = it })
        viewModel.showWarning.observe(viewLifecycleOwner, Observer { show ->
            if (show == true && viewModel.barcodeData.value?.barcode?.isExpired == false) {
                message.text = getString(R.string.label_barcode_expiry_warning)
            }
        })
        refresh.setOnClickListener { viewModel.invalidate() }

        viewModel.invalidate()
    }
}
