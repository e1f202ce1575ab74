/*
 * Shows a pending purchase from the launch args for the customer to accept or decline, titled by
 * the subclass's string. setupContent fills the labels, sends the two buttons to the view model's
 * confirmPurchase and cancelPurchase, and watches two values: state, which enables the buttons and
 * shows the spinner, and status, which ends the screen. The purchase goes to the view model only
 * on first creation.
 */
package au.com.lanvobex.humm.screens.barcode

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ProgressBar
import android.widget.TextView
import androidx.annotation.StringRes
import androidx.lifecycle.Observer
import au.com.lanvobex.humm.ConfirmPurchaseActivityBase
import com.shophumm.R

/**
 * The confirm screen both purchase modes share: the purchase's amounts, and buttons to accept or
 * decline it. Once the purchase is confirmed or cancelled the status screen follows.
 */
abstract class ConfirmPurchaseScreen(@StringRes private val titleResId: Int) :
    ConfirmPurchaseActivityBase(R.layout.barcode_confirm_purchase_activity) {

    override fun hasToolbar() = false

    override fun setupContent(savedInstanceState: Bundle?) {
        super.setupContent(savedInstanceState)

        val purchase = getLaunchArgs<Args>().pendingPurchase
        findViewById<TextView>(R.id.title).setText(titleResId)
        findViewById<TextView>(R.id.merchantName).text = purchase.merchantName
        // The four labels are passed in for the base class to fill with the purchase's amounts.
        updateAmountLabels(
            findViewById(R.id.amount),
            findViewById(R.id.repaymentCount),
            findViewById(R.id.deposit),
            findViewById(R.id.repayment)
        )

        val confirm = findViewById<Button>(R.id.confirmButton)
        val cancel = findViewById<Button>(R.id.cancelButton)
        val spinner = findViewById<ProgressBar>(R.id.spinner)
        confirm.setOnClickListener { viewModel.confirmPurchase() }
        cancel.setOnClickListener { viewModel.cancelPurchase() }

        // While a request runs (isConfirmingPurchase set) both buttons are off.
        viewModel.state.observe(this, Observer { state ->
            val idle = state != null && state.isReadyForAction && state.isConfirmingPurchase == null
            // Buttons stay off until a non-null state is ready for action with no request running,
            // so before the first state arrives both are disabled.
            confirm.isEnabled = idle
            cancel.isEnabled = idle
            spinner.visibility = if (state?.isConfirmingPurchase != null) View.VISIBLE else View.GONE
        })
        // Every status the view model emits is passed to finishWithStatus.
        viewModel.status.observe(this, Observer { status -> finishWithStatus(status) })

        // A recreated screen has a saved state, so it does not hand the purchase to the view model
        // a second time.
        if (savedInstanceState == null) {
            viewModel.setPendingPurchase(purchase, true)
        }
    }
}
