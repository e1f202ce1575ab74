/*
 * Pays a new biller, lists saved billers and opens the paid bills. Two view models are shared
 * through the activity: bpay holds the suggestions, the saved billers, the payment details and the
 * selected biller that the saved-biller screens read. The pay button stores the typed details in
 * bpay, runs the three checks and calls payBill only when all pass. The resulting state then
 * either opens the checkout web view or marks the rows the failure names. Picking a saved biller
 * stores it as selectedBiller before navigating, with its id as the billerId argument.
 */
package au.com.lanvobex.humm.screens.bpay

import android.os.Bundle
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import au.com.lanvobex.humm.Analytics
import au.com.lanvobex.humm.BPayFieldType
import au.com.lanvobex.humm.BPayHomeToPaymentWebviewDirections
import au.com.lanvobex.humm.BPayViewModel
import au.com.lanvobex.humm.Biller
import au.com.lanvobex.humm.BillerListAdapter
import au.com.lanvobex.humm.BillerSelectionHost
import au.com.lanvobex.humm.DebouncedTextWatcher
import au.com.lanvobex.humm.EditSavedBillerViewModel
import au.com.lanvobex.humm.PayNewBillerViewModel
import au.com.lanvobex.humm.PayNewBillerViewModel.PayBillState
import au.com.lanvobex.humm.screens.bpay.BillerRows.Companion.check
import au.com.lanvobex.humm.screens.bpay.BillerRows.Companion.text
import com.shophumm.R

/**
 * The BPay home, where the bpay graph starts: pays a new biller (typed in, or filled from a biller
 * looked up by name or code) through the checkout page, lists the saved billers to pay, edit or
 * delete, and opens the paid bills.
 */
class BPayHomeFragment : BPayFragment<PayNewBillerViewModel>(R.layout.bpay_home_fragment, PayNewBillerViewModel::class),
    BillerListAdapter.BillerActionCallback, BillerSelectionHost.BillerSelectionListener {

    /**
     * Scoped to the activity, so the edit and pay-saved screens get this same instance and its
     * selectedBiller.
     */
    private val bpay by lazy { ViewModelProvider(requireActivity()).get(BPayViewModel::class.java) }

    /**
     * Scoped to this fragment; here it serves only deletes and their alerts.
     */
    private val editViewModel by lazy { ViewModelProvider(this).get(EditSavedBillerViewModel::class.java) }

    override fun getAnalyticsScreenName(): String = Analytics.Screen.BPAY_PAY_NEW_BILLER.value

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Links the pay-new-biller model to the shared one that the pay button fills with
        // paymentDetails.
        viewModel.parentViewModel = bpay
        val rows = BillerRows(view, BPayFieldType.TEXT, BPayFieldType.NUMBER)

        // A biller looked up and picked fills the biller's name and code
        val suggestions = view.findViewById<LinearLayout>(R.id.billerSuggestions)
        // Each debounced change of the search text starts a biller lookup by that text.
        view.findViewById<EditText>(R.id.billerSearch).addTextChangedListener(DebouncedTextWatcher(false) { bpay.findBillers(it) })
        // Each result list rebuilds the suggestion rows from scratch, one clickable text per
        // biller.
        bpay.suggestions.observe(viewLifecycleOwner) { found ->
            suggestions.removeAllViews()
            found.forEach { suggestion ->
                suggestions.addView(TextView(requireContext()).apply {
                    text = suggestion.namePlusCode
                    setOnClickListener {
                        rows.name.setValue(suggestion.name)
                        rows.code.setValue(suggestion.code.toString())
                        // Emptying the suggestions runs the observer above, which removes the
                        // rows.
                        bpay.suggestions.value = emptyList()
                    }
                })
            }
        }

        // The screen checks the fields before the payment is asked for
        val payButton = view.findViewById<View>(R.id.payButton)
        payButton.setOnClickListener {
            bpay.paymentDetails.value = BPayViewModel.PaymentDetails(text(rows.code), text(rows.reference), text(rows.amount), text(rows.name))
            viewModel.saveBiller = view.findViewById<CheckBox>(R.id.saveBillerCheck).isChecked
            // showErrors builds its list eagerly, so all three rows get their error set or cleared
            // on one tap. With only the amount bad, both other errors clear and the amount error
            // shows.
            if (showErrors(rows, viewModel.isBillerCodeValid(), viewModel.isReferenceValid(), viewModel.isAmountValid())) {
                app.analytics.trackScreenInteraction(Analytics.Screen.BPAY_PAY_NEW_BILLER, Analytics.AnalyticsEvent.BPAY_PAY_NEW_BILLER)
                viewModel.payBill()
            }
        }
        // The button is off only while Loading. A Failed state names invalid fields, so each flag
        // is inverted into the valid value that check expects.
        viewModel.state.observe(viewLifecycleOwner) { state ->
            payButton.isEnabled = state != PayBillState.Loading
            when (state) {
                is PayBillState.Paid -> findNavController().navigate(BPayHomeToPaymentWebviewDirections(state.paymentResponse))
                is PayBillState.Failed -> showErrors(rows, !state.billerCodeInvalid, !state.referenceInvalid, !state.amountInvalid)
                else -> Unit
            }
        }

        // The saved billers, fetched again each time the screen shows
        val adapter = BillerListAdapter(bpay.billers, this, this)
        // The adapter reads bpay.billers itself; the observer below only tells it to redraw.
        view.findViewById<RecyclerView>(R.id.savedBillers).also {
            it.layoutManager = LinearLayoutManager(requireContext())
            it.adapter = adapter
        }
        bpay.billers.observe(viewLifecycleOwner) { adapter.notifyDataSetChanged() }
        // Runs on every view creation, so returning from an edit or delete shows the current list.
        bpay.loadBillers()
        // Alerts of the shared and edit models show here too, alongside this screen's own model,
        // which the base class wires up.
        showAlertsOf(bpay)
        showAlertsOf(editViewModel)

        view.findViewById<View>(R.id.paidBillsButton).setOnClickListener {
            findNavController().navigate(R.id.action_BPayHomeFragment_to_PaymentsFragment)
        }
    }

    /**
     * True only if every check passed.
     */
    private fun showErrors(rows: BillerRows, codeValid: Boolean, referenceValid: Boolean, amountValid: Boolean) =
        listOf(
            check(rows.code, codeValid, R.string.bpay_error_biller_code),
            check(rows.reference, referenceValid, R.string.bpay_error_crn),
            check(rows.amount, amountValid, R.string.bpay_error_amount)
        ).all { it }

    override fun onPay(biller: Biller) = open(biller, R.id.action_BPayHomeFragment_to_PaySavedBillerFragment)

    override fun onEdit(biller: Biller) = open(biller, R.id.action_BPayHomeFragment_to_EditSavedBillerFragment)

    /**
     * A failed delete reaches the user through the edit model's alerts.
     */
    override fun onDelete(biller: Biller) = editViewModel.deleteBiller(biller.id)

    /** The biller becomes the one the saved-biller screens work on. */
    private fun open(biller: Biller, action: Int) {
        // No amount is set; the pay-saved screen copies one in.
        bpay.selectedBiller.value = BPayViewModel.SelectedBillerInfo(biller.name, biller.code.toString(), biller.crn)
        findNavController().navigate(action, bundleOf("billerId" to biller.id))
    }
}
