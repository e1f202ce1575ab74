package au.com.lanvobex.humm

import au.com.lanvobex.humm.screens.transactions.PurchaseDetailsActivity
import au.com.lanvobex.humm.screens.transactions.PaymentActivity

/**
 * From a purchase's repayment schedule: a repayment that can be paid opens the payment screen for
 * it; others open nothing.
 */
object PurchaseRouter {
    fun openDetails(activity: PurchaseDetailsActivity, repayment: Repayment) {
        if (repayment.canMakePayment) {
            Navigator.navigateTo(activity, PaymentActivity.Args(listOf(repayment)))
        }
    }
}
