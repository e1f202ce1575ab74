package au.com.lanvobex.humm

import au.com.lanvobex.humm.screens.home.views.OverdueTileView
import au.com.lanvobex.humm.screens.transactions.TransactionsTabFragment
import com.shophumm.R

/**
 * Shows the overdue tile heading an empty upcoming list while the account is overdue.
 */
class OverdueItemBinder(val fragment: TransactionsTabFragment) : ViewBinder {
    override fun itemType(): Class<*> = OverdueTileView.OverdueModel::class.java

    override fun bind(item: Any, holder: ViewHolder) {
        ((holder as ViewFinder).findView(R.id.content) as OverdueTileView).setup(item as OverdueTileView.OverdueModel)
    }
}
