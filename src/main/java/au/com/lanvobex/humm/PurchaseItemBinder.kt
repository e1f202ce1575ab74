/*
 * Fills a purchase tile of the transactions list from its model and opens that purchase's details
 * when the tile is tapped.
 */
package au.com.lanvobex.humm

import au.com.lanvobex.humm.screens.transactions.PurchaseDetailsActivity
import au.com.lanvobex.humm.screens.transactions.TransactionsTabFragment
import au.com.lanvobex.humm.screens.transactions.views.PurchaseTileView
import com.shophumm.R

/**
 * Shows a purchase of the transactions list; a tap opens its details.
 */
class PurchaseItemBinder(val fragment: TransactionsTabFragment) : ViewBinder {
    /**
     * The model class this binder handles.
     */
    override fun itemType(): Class<*> = PurchaseTileView.PurchaseModel::class.java

    override fun bind(item: Any, holder: ViewHolder) {
        // Throws ClassCastException when given any other item type.
        val model = item as PurchaseTileView.PurchaseModel
        // The holder must be a ViewFinder whose R.id.content view is a PurchaseTileView; otherwise
        // the casts throw.
        val tile = (holder as ViewFinder).findView(R.id.content) as PurchaseTileView
        tile.setup(model)
        // A view holds one click listener, so each bind replaces the previous one and a reused
        // tile opens the purchase it now shows.
        tile.setOnClickListener {
            PurchaseDetailsActivity.launch(fragment.flexiActivity, PurchaseDetailsActivity.Args(model.purchase))
        }
    }
}
