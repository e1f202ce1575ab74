/*
 * Pays the biller the BPay home stored in the shared selectedBiller. Name, code and reference are
 * read-only and only the amount is typed. The pay button copies the amount into the selection,
 * checks it and submits. The state either opens the checkout web view and resets, or marks the
 * rows the validation errors name.
 */
package au.com.lanvobex.humm.screens.bpay

import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import au.com.lanvobex.humm.Analytics
import au.com.lanvobex.humm.BPayFieldType
import au.com.lanvobex.humm.BPayViewModel
import au.com.lanvobex.humm.PaySavedBillerToPaymentWebviewDirections
import au.com.lanvobex.humm.PaySavedBillerViewModel
import au.com.lanvobex.humm.PaySavedBillerViewModel.PayBillState
import au.com.lanvobex.humm.SavedBillerBackClickListener
import au.com.lanvobex.humm.screens.bpay.BillerRows.Companion.check
import au.com.lanvobex.humm.screens.bpay.BillerRows.Companion.text
import com.shophumm.R

/**
 * Pays the saved biller picked on the BPay home: its name, code and reference as saved, the amount
 * typed in, then the checkout page.
 */
class PaySavedBillerFragment : BPayFragment<PaySavedBillerViewModel>(R.layout.bpay_saved_biller_fragment, PaySavedBillerViewModel::class) {

    override fun getAnalyticsScreenName(): String = Analytics.Screen.BPAY_PAY_SAVED_BILLER.value

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val bpay = ViewModelProvider(requireActivity()).get(BPayViewModel::class.java)
        // Links this screen's model to the shared one that holds the selection being paid.
        viewModel.parentViewModel = bpay
        // Only the amount row stays editable, since BillerRows always gives it the amount type.
        val rows = BillerRows(view, BPayFieldType.READ_ONLY, BPayFieldType.READ_ONLY)
        // Requires the home to have set selectedBiller; a null value throws.
        rows.fill(bpay.selectedBiller.value!!)
        view.findViewById<View>(R.id.backButton).setOnClickListener(SavedBillerBackClickListener(this))

        val payButton = view.findViewById<View>(R.id.submitButton)
        payButton.setOnClickListener {
            // copy keeps the saved name, code and reference and adds the typed amount.
            bpay.selectedBiller.value = bpay.selectedBiller.value!!.copy(amount = text(rows.amount))
            // The amount row's error follows the view model's isValidCvc check; tracking and
            // submitting happen only when it passes.
            if (check(rows.amount, viewModel.isValidCvc(), R.string.bpay_error_amount)) {
                app.analytics.trackScreenInteraction(Analytics.Screen.BPAY_PAY_SAVED_BILLER, Analytics.AnalyticsEvent.BPAY_PAY_SAVED_BILLER)
                viewModel.submitPayment()
            }
        }
        // The button is off only while Processing, so a second tap cannot submit again.
        viewModel.state.observe(viewLifecycleOwner) { state ->
            payButton.isEnabled = state != PayBillState.Processing
            when (state) {
                is PayBillState.PaymentSuccess -> {
                    findNavController().navigate(PaySavedBillerToPaymentWebviewDirections(state.paymentResponse))
                    // Shown again after the checkout, the screen starts over
                    viewModel.reset()
                }
                is PayBillState.ValidationErrors -> {
                    // Each flag is inverted, so a row whose error is false has its message
                    // cleared.
                    check(rows.name, !state.nameError, R.string.bpay_error_biller_name)
                    check(rows.code, !state.cardNumberError, R.string.bpay_error_biller_code)
                    check(rows.amount, !state.cvcError, R.string.bpay_error_amount)
                }
                else -> Unit
            }
        }
    }

    companion object {
        const val DEFAULT_STATE = 0
    }
}
