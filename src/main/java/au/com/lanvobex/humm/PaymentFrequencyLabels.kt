package au.com.lanvobex.humm

import android.content.Context
import com.shophumm.R

/**
 * How often repayments fall due, as shown after an amount: "Weekly", "Fortnightly".
 */
fun PaymentFrequency.toFrequencyLabel(context: Context): String = context.getString(
    when (this) {
        PaymentFrequency.WEEKLY -> R.string.label_frequency_weekly
        PaymentFrequency.FORTNIGHTLY -> R.string.label_frequency_fortnightly
        PaymentFrequency.NOT_SET -> R.string.label_frequency_not_set
    }
)

/**
 * The repayment period, as shown after a count of repayments: "Weeks", "Fortnights".
 */
fun PaymentFrequency.toPeriodLabel(context: Context): String = context.getString(
    when (this) {
        PaymentFrequency.WEEKLY -> R.string.label_period_weeks
        PaymentFrequency.FORTNIGHTLY -> R.string.label_period_fortnights
        PaymentFrequency.NOT_SET -> R.string.label_period_repayments
    }
)
