/*
 * Row holder whose item view is a new RelativeLayout, exposed again through typed getters.
 */
package au.com.lanvobex.humm

import android.content.Context
import android.widget.RelativeLayout
import androidx.recyclerview.widget.RecyclerView

open class RowViewHolder(context: Context) : RecyclerView.ViewHolder(RelativeLayout(context)) {

    val rootLayout: RelativeLayout get() = itemView as RelativeLayout
    val itemContext: Context get() = itemView.context
}
