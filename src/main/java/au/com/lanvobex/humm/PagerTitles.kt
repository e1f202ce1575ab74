package au.com.lanvobex.humm

import android.content.Context
import com.shophumm.R

/**
 * The tab titles of a purchase's details: its repayment schedule, then its details.
 */
object PagerTitles {
    fun title(context: Context, position: Int): String = context.getString(
        when (position) {
            0 -> R.string.label_purchase_schedule
            else -> R.string.label_purchase_details
        }
    )
}
