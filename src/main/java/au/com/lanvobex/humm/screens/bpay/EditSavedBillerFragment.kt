/*
 * Edits the biller that the BPay home stored as the shared selectedBiller and passed by id in the
 * billerId argument. Saving writes the typed rows back into selectedBiller and hands that live
 * value to the view model. An UPDATED state pops back to the home.
 */
package au.com.lanvobex.humm.screens.bpay

import android.os.Bundle
import android.view.View
import android.widget.Button
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import au.com.lanvobex.humm.Analytics
import au.com.lanvobex.humm.BPayFieldType
import au.com.lanvobex.humm.BPayViewModel
import au.com.lanvobex.humm.EditBillersState
import au.com.lanvobex.humm.EditSavedBillerViewModel
import com.shophumm.R

/**
 * Edits the saved biller picked on the BPay home (its name, code and reference); the payments API
 * checks them. Saved, the screen goes back to the BPay home.
 */
class EditSavedBillerFragment : BPayFragment<EditSavedBillerViewModel>(R.layout.bpay_saved_biller_fragment, EditSavedBillerViewModel::class) {

    override fun getAnalyticsScreenName(): String = Analytics.Screen.BPAY_EDIT_SAVED_BILLER.value

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val bpay = ViewModelProvider(requireActivity()).get(BPayViewModel::class.java)
        val rows = BillerRows(view, BPayFieldType.TEXT, BPayFieldType.NUMBER)
        // Requires the home to have set selectedBiller before navigating here; a null value
        // throws.
        rows.fill(bpay.selectedBiller.value!!)
        // The amount row is hidden because the edit covers only the name, code and reference.
        rows.amount.visibility = View.GONE
        view.findViewById<View>(R.id.backButton).setOnClickListener { findNavController().popBackStack() }

        val saveButton = view.findViewById<Button>(R.id.submitButton)
        saveButton.setText(R.string.bpay_save)
        saveButton.setOnClickListener {
            // The typed values replace the shared selection before the save, so the save reads
            // them from it.
            bpay.selectedBiller.value = rows.biller()
            viewModel.saveBiller(requireArguments().getString("billerId")!!, bpay.selectedBiller)
        }
        viewModel.state.observe(viewLifecycleOwner) { state ->
            if (state == EditBillersState.UPDATED) findNavController().popBackStack()
        }
    }
}
