/*
 * Fills the overdue tile from its model each time a row is bound, then gives the row a click
 * handler that holds this binder and so its fragment.
 */
package au.com.lanvobex.humm

import android.view.View
import au.com.lanvobex.humm.screens.home.HomeFragment
import au.com.lanvobex.humm.screens.home.views.OverdueTileView
import com.shophumm.R

/**
 * Shows the overdue tile of the home feed.
 */
class HomeHolder(@JvmField val fragment: HomeFragment) : ListAdapter.ItemBinder<OverdueTileView.OverdueModel>(OverdueTileView.OverdueModel::class.java) {
    override fun bind(item: OverdueTileView.OverdueModel, view: View) {
        view.findViewById<OverdueTileView>(R.id.content).setup(item)
        // The handler is set on the whole row, not on the tile found at R.id.content.
        view.setOnClickListener(CollectionsClickListener(this))
    }
}
