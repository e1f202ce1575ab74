package au.com.lanvobex.humm

import android.view.View
import au.com.lanvobex.humm.screens.home.HomeFragment
import au.com.lanvobex.humm.screens.home.views.GiftCardTileView
import com.shophumm.R

/**
 * Shows the gift card tile of the home feed; a tap opens the gift cards the customer may buy.
 */
class GiftCardHolder(val fragment: HomeFragment) : ListAdapter.ItemBinder<GiftCardTileView.GiftCardModel>(GiftCardTileView.GiftCardModel::class.java) {
    override fun bind(item: GiftCardTileView.GiftCardModel, view: View) {
        val tile = view.findViewById<GiftCardTileView>(R.id.content)
        tile.setup(item)
        tile.setOnClickListener {
            val data = fragment.viewModel.data
            HomeFragment.handleGiftCardClick(fragment, data.summary, data.canBuyGiftCard)
        }
    }
}
