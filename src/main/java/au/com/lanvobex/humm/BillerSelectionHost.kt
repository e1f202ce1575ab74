package au.com.lanvobex.humm

import android.content.Context

/**
 * The footer row of the bill and biller lists: an empty row that keeps the listener of the screen
 * that owns the list.
 */
class BillerSelectionHost(context: Context, val listener: BillerSelectionListener?) : RowViewHolder(context) {

    /**
     * Implemented by the screens whose lists end with this footer.
     */
    interface BillerSelectionListener
}
