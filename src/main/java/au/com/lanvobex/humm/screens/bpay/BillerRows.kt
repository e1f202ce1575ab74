package au.com.lanvobex.humm.screens.bpay

import android.view.View
import androidx.annotation.StringRes
import au.com.lanvobex.humm.BPayFieldType
import au.com.lanvobex.humm.BPayViewModel
import au.com.lanvobex.humm.screens.bpay.views.PayBillEntryRow
import com.shophumm.R

/**
 * The biller's rows of a BPay screen (name, code, reference and amount), the name and the two
 * numbers taking the given field types.
 */
class BillerRows(view: View, nameType: BPayFieldType, numberType: BPayFieldType) {
    val name = row(view, R.id.billerNameRow, R.string.bPay_saved_biller_biller_name, R.string.bpay_biller_name_label, nameType)
    val code = row(view, R.id.billerCodeRow, R.string.bpay_saved_biller_biller_code, R.string.bpay_biller_code_label, numberType)
    val reference = row(view, R.id.referenceRow, R.string.bPay_saved_biller_crn, R.string.bpay_crn_label, numberType)
    val amount = row(view, R.id.amountRow, R.string.bpay_amount, R.string.bpay_amount_label, BPayFieldType.AMOUNT)

    fun fill(biller: BPayViewModel.SelectedBillerInfo) {
        name.setValue(biller.billerName)
        code.setValue(biller.billerCode)
        reference.setValue(biller.billerCrn)
    }

    fun biller() = BPayViewModel.SelectedBillerInfo(text(name), text(code), text(reference))

    companion object {
        private fun row(view: View, id: Int, @StringRes hint: Int, @StringRes label: Int, type: BPayFieldType) =
            view.findViewById<PayBillEntryRow>(id).also { it.configure(hint, label, type) }

        fun text(row: PayBillEntryRow) = row.valueView.text.toString()

        /**
         * Shows the error under the row when its check failed and clears it when it passed; returns
         * the check.
         */
        fun check(row: PayBillEntryRow, valid: Boolean, @StringRes error: Int): Boolean {
            if (valid) row.inputLayout.error = null else row.showError(error)
            return valid
        }
    }
}
