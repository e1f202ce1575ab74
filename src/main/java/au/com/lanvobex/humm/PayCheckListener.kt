package au.com.lanvobex.humm

import android.view.View
import au.com.lanvobex.humm.screens.transactions.views.TransactionTileView

/**
 * The check box of a repayment in the multiple-payments list: it selects or deselects the
 * repayment, then the screen redraws the list and the pay button (its view model's message update).
 */
class PayCheckListener(
    private val binder: TransactionTileBinder2<*>,
    private val tileData: TransactionTileView.TileData
) : View.OnClickListener {
    override fun onClick(view: View?) {
        val viewModel = binder.activity.viewModel
        viewModel.selection?.toggleItem(tileData)
        viewModel.hideMessage()
    }
}
