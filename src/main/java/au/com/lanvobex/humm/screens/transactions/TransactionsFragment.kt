/*
 * Shows the transactions screen: a flipper switches between an initial child, a "no records" child
 * and the content. The content holds a product mode selector, an optional things tile and a
 * three-tab pager. onViewCreated wires the views, listeners and the pay-multiple toolbar item.
 * onActivityCreated, which runs after it, observes changeDataAction, loads data for the launch
 * mode and selects the launch tab. The lateinit payMultipleMenuItem must exist before the observer
 * calls updatePayMultipleVisibility.
 */
package au.com.lanvobex.humm.screens.transactions

import android.os.Bundle
import android.os.Parcelable
import android.view.MenuItem
import android.view.View
import android.widget.Button
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.ViewFlipper
import androidx.appcompat.widget.Toolbar
import androidx.viewpager.widget.ViewPager
import au.com.lanvobex.humm.Analytics.AnalyticsEvent
import au.com.lanvobex.humm.Analytics.Screen
import au.com.lanvobex.humm.BaseActivity2
import au.com.lanvobex.humm.screens.core.FlexiFragmentBase
import au.com.lanvobex.humm.MenuClickListener
import au.com.lanvobex.humm.PageSelectedListener
import au.com.lanvobex.humm.ProductMode
import au.com.lanvobex.humm.SortOrder
import au.com.lanvobex.humm.StatusFilter
import au.com.lanvobex.humm.TransactionsPagerAdapter
import au.com.lanvobex.humm.TransactionsViewModel2
import au.com.lanvobex.humm.observe
import au.com.lanvobex.humm.screens.home.HomeActivity
import au.com.lanvobex.humm.screens.home.views.ThingsTileView
import au.com.lanvobex.humm.screens.transactions.views.NoDataTileView
import au.com.lanvobex.humm.screens.transactions.views.SelectModeView
import au.com.lanvobex.humm.setAppBarDragCallback
import au.com.lanvobex.humm.setOnClick
import au.com.lanvobex.humm.setVisibleOrGone
import au.com.lanvobex.humm.tint
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.tabs.TabLayout
import com.shophumm.R
import kotlinx.android.parcel.Parcelize

class TransactionsFragment : FlexiFragmentBase.WithViewModel<TransactionsViewModel2>(R.layout.transactions_fragment, TransactionsViewModel2::class.java) {

    /**
     * Launch arguments; with no values given, mode and status both default to ALL.
     */
    @Parcelize
    data class Args(val mode: ProductMode = ProductMode.ALL, val status: StatusFilter = StatusFilter.ALL) : Parcelable

    /**
     * List order is the pager index, so trackTabSelected and updatePayMultipleVisibility rely on
     * index 1 being the upcoming tab; upcoming sorts ascending, the others descending.
     */
    @JvmField val tabs = listOf(
        TransactionsTabFragment.Args(R.string.label_purchases, StatusFilter.ALL, SortOrder.DESC),
        TransactionsTabFragment.Args(R.string.label_upcoming, StatusFilter.UPCOMING, SortOrder.ASC),
        TransactionsTabFragment.Args(R.string.label_paid, StatusFilter.PAID, SortOrder.DESC)
    )

    companion object {
        const val DEFAULT_INDEX = 0

        // The cast to HomeActivity throws if the fragment is hosted by any other activity.
        private fun TransactionsFragment.startShopping() {
            viewModel.openInteraction(AnalyticsEvent.TRANSACTIONS_SHOP)
            (flexiActivity as HomeActivity).selectShop()
        }
    }

    /**
     * Matches by identity and returns -1 when no tab has that status.
     */
    fun indexOfStatus(status: StatusFilter) = tabs.indexOfFirst { it.status === status }

    override fun getScreenName() = Screen.TRANSACTIONS_MAIN.value

    /**
     * Any index other than 0 or 1 is tracked as the paid tab.
     */
    private fun trackTabSelected(index: Int) {
        val event = when (index) {
            0 -> AnalyticsEvent.TRANSACTIONS_TAB_PURCHASES
            1 -> AnalyticsEvent.TRANSACTIONS_TAB_UPCOMING
            else -> AnalyticsEvent.TRANSACTIONS_TAB_PAID
        }
        app.analytics.trackScreenInteraction(Screen.TRANSACTIONS_MAIN, event)
    }

    private lateinit var payMultipleMenuItem: MenuItem

    /**
     * The item shows only on the upcoming tab, and only when some tab has fetched data, the
     * account isn't overdue and payMultipleArgs exists. For example, on tab 1 with anyTabFetched
     * true, isOverdue false and args present, it is visible; paging to tab 0 hides it.
     */
    private fun updatePayMultipleVisibility() {
        val changeDataAction = viewModel.changeDataAction.value

        // A null action or summary counts as not overdue.
        val mostOverdue = changeDataAction?.financialSummary?.isOverdue == true
        val dataAvailable = changeDataAction?.payMultipleArgs != null
        // Stays nullable; only an explicit true counts as loaded below.
        val anyData = changeDataAction?.anyTabFetched

        val isVisible = anyData == true && !mostOverdue && dataAvailable
        payMultipleMenuItem.isVisible = requireView().findViewById<ViewPager>(R.id.pager).currentItem == 1 && isVisible
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // Until initial loading is done, the flipper stays on its current child. With no records
        // at all it shows child 1; otherwise it shows child 2.
        observe(viewModel.changeDataAction) {
            if (!it.hasInitialLoadingDone) {
                return@observe
            }

            if (!it.hasRecordsAtAll) {
                requireView().findViewById<ViewFlipper>(R.id.switcher).displayedChild = 1
                return@observe
            }

            requireView().findViewById<ViewFlipper>(R.id.switcher).displayedChild = 2

            // Every mode except ALL gets the things tile.
            val hasBigThings = it.mode != ProductMode.ALL
            val hasRecordsForSelectedMode = it.anyTabFetched == true
            val showNoPayment = it.mode == ProductMode.BIG_THINGS && it.financialSummary.isPremiumActivationAvailable

            // anyTabFetched has three states: null shows the spinner, true shows the tabs and
            // pager, and false shows the empty tile.
            requireView().findViewById<ProgressBar>(R.id.spinner).setVisibleOrGone(it.anyTabFetched === null)

            requireView().findViewById<TabLayout>(R.id.tabs).setVisibleOrGone(hasRecordsForSelectedMode)
            requireView().findViewById<ViewPager>(R.id.pager).setVisibleOrGone(hasRecordsForSelectedMode)

            // In BIG_THINGS mode with premium activation available, the empty tile stays hidden
            // even when nothing was fetched.
            requireView().findViewById<NoDataTileView>(R.id.empty).setVisibleOrGone(it.anyTabFetched == false && !showNoPayment)
            requireView().findViewById<NoDataTileView>(R.id.empty).bindState(it.mode, StatusFilter.ALL)

            requireView().findViewById<ThingsTileView>(R.id.things).setVisibleOrGone(hasBigThings)
            updatePayMultipleVisibility()
            if (hasBigThings) {
                requireView().findViewById<ThingsTileView>(R.id.things).setup(
                    ThingsTileView.Model(
                        ThingsTileView.DisplayMode.SHORT,
                        it.mode,
                        it.financialSummary)
                )
            }
        }

        // Loads for the launch mode, then moves the pager to the tab matching the launch status.
        viewModel.loadData(getLaunchArgs<Args>().mode)
        val selected = indexOfStatus(getLaunchArgs<Args>().status)

        val pager = requireView().findViewById<ViewPager>(R.id.pager)
        if (pager.currentItem == selected) {
            trackTabSelected(selected) // setting the current item doesn't call the listener if the page wasn't actually changed
        }
        pager.currentItem = selected
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The item is added in code and starts hidden; updatePayMultipleVisibility alone shows it.
        payMultipleMenuItem = requireView().findViewById<Toolbar>(R.id.primaryToolbar).menu.add(R.string.label_multiple_payments)
            .apply { tint(requireContext(), R.drawable.ic_multiple, R.color.hummOrange) }
            .setOnMenuItemClickListener(MenuClickListener {
                viewModel.openInteraction(AnalyticsEvent.TRANSACTIONS_PAY)
                BaseActivity2.startForResult(
                    flexiActivity,
                    MultiplePaymentsActivity::class.java,
                    viewModel.getData().payMultipleArgs!!.let {
                        // The request is copied with pageIndex 1, and at most pageSize of the
                        // preloaded items are passed along.
                        MultiplePaymentsActivity.Args(it.originalDataRequest.copy(pageIndex = 1), it.preloadedData.take(it.originalDataRequest.pageSize))
                    }
                )
            })
            .apply { setShowAsActionFlags(MenuItem.SHOW_AS_ACTION_ALWAYS) }
            .apply { isVisible = false }

        // The selector starts at the launch mode, and each change is forwarded to
        // viewModel.setMode.
        requireView().findViewById<SelectModeView>(R.id.productMode).setMode(getLaunchArgs<Args>().mode)
        requireView().findViewById<SelectModeView>(R.id.productMode).setOnChangeListener {
            viewModel.setMode(it)
        }

        // Removes all compound drawables from the available label inside the things tile.
        requireView().findViewById<ThingsTileView>(R.id.things).findViewById<TextView>(R.id.availableLabel).setCompoundDrawables(null, null, null, null)
        requireView().findViewById<NoDataTileView>(R.id.empty).findViewById<Button>(R.id.startShoppingButton).setOnClick { startShopping() }

        // Each page change re-evaluates the pay-multiple item, because it depends on the current
        // page, and records the tab in analytics.
        requireView().findViewById<ViewPager>(R.id.pager).addOnPageChangeListener(PageSelectedListener {
            updatePayMultipleVisibility()
            trackTabSelected(it)
        })
        with(requireView().findViewById<ViewPager>(R.id.pager)) {
            // A limit equal to the tab count keeps all three tab fragments alive while paging.
            offscreenPageLimit = tabs.size
            adapter = TransactionsPagerAdapter(this@TransactionsFragment, childFragmentManager)
        }

        requireView().findViewById<TabLayout>(R.id.tabs).setupWithViewPager(requireView().findViewById<ViewPager>(R.id.pager))

        // This shopping button is separate from the one inside the empty tile; both run
        // startShopping.
        requireView().findViewById<Button>(R.id.startShoppingButton).setOnClick { startShopping() }

        // The app bar can be dragged only once some tab has fetched data; null or false blocks it.
        requireView().findViewById<AppBarLayout>(R.id.appBar).setAppBarDragCallback { viewModel.changeDataAction.value?.anyTabFetched == true }
    }
}
