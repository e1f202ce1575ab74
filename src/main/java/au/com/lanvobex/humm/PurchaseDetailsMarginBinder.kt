/*
 * Binds Boolean items by giving the row's content view an equal spacing_4x margin on all four
 * sides.
 */
package au.com.lanvobex.humm

import android.view.ViewGroup

import au.com.lanvobex.humm.screens.transactions.PurchaseDetailsActivity

import com.shophumm.R

class PurchaseDetailsMarginBinder<T>(val activity: PurchaseDetailsActivity) : ViewBinder {
    override fun bind(value: Any?, holder: ViewHolder) {
        val shown = value as Boolean?
        val view = (holder as ItemViewHolder).findView(R.id.content)
        val px = activity.getDimenPixelSize(R.dimen.spacing_4x)
        // The cast needs margin layout params from the view's parent; any other kind throws
        // ClassCastException.
        val params = view.layoutParams as ViewGroup.MarginLayoutParams
        params.setMargins(px, px, px, px)
    }

    override fun itemType(): Class<*> = Boolean::class.javaObjectType
}
