package au.com.lanvobex.humm

import android.view.View
import au.com.lanvobex.humm.screens.home.HomeFragment
import au.com.lanvobex.humm.screens.home.views.AddCardTileView
import com.shophumm.R

/**
 * Shows the add-card banner of the home feed; a tap opens the add-card screen.
 */
class AddCardHolder(val fragment: HomeFragment) : ListAdapter.ItemBinder<AddCardTile.Model>(AddCardTile.Model::class.java) {
    override fun bind(item: AddCardTile.Model, view: View) {
        val tile = view.findViewById<AddCardTileView>(R.id.content)
        tile.setup(item)
        tile.setOnClickListener { HomeFragment.openAddCard(fragment) }
    }
}
