package au.com.lanvobex.humm

import android.content.Context
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

/**
 * One paid bill in the bills list: amount, biller name, biller code and CRN, one line each,
 * built in code inside the row's RelativeLayout. BillsAdapter fills the texts.
 */
class BillRowViewHolder(context: Context, @JvmField val formatter: LocaleFormatter) : RowViewHolder(context) {
    @JvmField val amountView = TextView(context)
    @JvmField val billerNameView = TextView(context)
    @JvmField val codeView = TextView(context)
    @JvmField val crnView = TextView(context)

    init {
        val column = LinearLayout(context)
        column.orientation = LinearLayout.VERTICAL
        column.addView(amountView)
        column.addView(billerNameView)
        column.addView(codeView)
        column.addView(crnView)
        rootLayout.addView(
            column,
            RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT)
        )
        itemView.layoutParams = androidx.recyclerview.widget.RecyclerView.LayoutParams(
            RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT
        )
    }
}
