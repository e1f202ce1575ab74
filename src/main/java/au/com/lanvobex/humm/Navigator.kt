package au.com.lanvobex.humm

import au.com.lanvobex.humm.screens.transactions.PaymentActivity

/**
 * Opens the payment screen for the given repayments.
 */
object Navigator {
    fun navigateTo(activity: BaseActivity2, args: PaymentActivity.Args) {
        BaseActivity2.startForResult(activity, PaymentActivity::class.java, args)
    }
}
