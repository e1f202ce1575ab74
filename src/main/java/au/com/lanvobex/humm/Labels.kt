package au.com.lanvobex.humm

import android.content.Context
import com.shophumm.R

/**
 * What a repayment pays off, as shown on its tile when it has no description of its own.
 */
fun RepaymentType.getTypeLabel(context: Context): String = context.getString(
    when (this) {
        RepaymentType.PRINCIPAL -> R.string.label_repayment_type_principal
        RepaymentType.DEPOSIT -> R.string.label_repayment_type_deposit
    }
)
