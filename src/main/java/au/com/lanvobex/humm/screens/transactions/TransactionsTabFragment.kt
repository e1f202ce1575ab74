/*
 * Shows one tab of transactions as a scrolling list whose rows come from the tab's view model.
 * Launch args fix the tab's status filter and sort order. onActivityCreated builds the first
 * request, links the tab model to the parent fragment's TransactionsViewModel2, and redraws the
 * list and empty view on every dataState emission. The framework calls onViewCreated first, which
 * must happen because it assigns the adapter and empty view that this observer reads. The empty
 * view's buttons open the shop or move the parent pager to the upcoming tab.
 */
package au.com.lanvobex.humm.screens.transactions

import android.os.Bundle
import android.os.Parcelable
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.annotation.StringRes
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.viewpager.widget.ViewPager
import au.com.lanvobex.humm.ListAdapter
import au.com.lanvobex.humm.BooleanEncoder
import au.com.lanvobex.humm.screens.core.FlexiFragmentBase
import au.com.lanvobex.humm.ContentBinder
import au.com.lanvobex.humm.OverdueItemBinder
import au.com.lanvobex.humm.ProductMode
import au.com.lanvobex.humm.PurchaseItemBinder
import au.com.lanvobex.humm.ScrollCallbackListener
import au.com.lanvobex.humm.SortOrder
import au.com.lanvobex.humm.StatusFilter
import au.com.lanvobex.humm.TransactionRequest
import au.com.lanvobex.humm.TransactionTileBinder
import au.com.lanvobex.humm.TransactionsTabViewModel
import au.com.lanvobex.humm.TransactionsViewModel2
import au.com.lanvobex.humm.TransactionsViewModel.PaymentSelection
import au.com.lanvobex.humm.observe
import au.com.lanvobex.humm.screens.home.HomeActivity
import au.com.lanvobex.humm.screens.transactions.views.NoDataTileView
import com.shophumm.R
import kotlinx.android.parcel.Parcelize
import kotlinx.android.synthetic.main.transactions_tab_fragment.*

class TransactionsTabFragment :
    FlexiFragmentBase.WithViewModel<TransactionsTabViewModel>(R.layout.transactions_tab_fragment, TransactionsTabViewModel::class.java) {

    // Launch arguments for one tab, read back with getLaunchArgs in onActivityCreated.
    @Parcelize
    data class Args(
        @JvmField @StringRes val titleResId: Int,

        val status: StatusFilter,
        val order: SortOrder,
    ) : Parcelable

    // Both lateinit fields are set in onViewCreated; reading either one earlier throws
    // UninitializedPropertyAccessException.
    private lateinit var adapter: ListAdapter
    private lateinit var emptyView: NoDataTileView


    override fun getScreenName(): String = ""

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        val args: Args? = getLaunchArgs()

        // Without a parent fragment the whole setup is skipped: no request is built and nothing is
        // observed.
        parentFragment?.let {
            val parentVM = ViewModelProvider(it).get(TransactionsViewModel2::class.java)
            viewModel.apply {
                // args is force-unwrapped here, so a tab launched without Args throws once it has
                // a parent. The first request covers all product modes with this tab's status and
                // order.
                dataRequest = TransactionRequest(
                    ProductMode.ALL,
                    args!!.status,
                    args.order,
                    TransactionsTabViewModel.PAGE_SIZE,
                    0
                )

                // Only the upcoming tab gets a PaymentSelection, built with false; every other tab
                // sets it to null.
                selection =
                    if (statusFilter == StatusFilter.UPCOMING) PaymentSelection(false) else null

                parentViewModel = parentVM
            }

            // On each emission the empty view is rebound to the current mode and status, and the
            // adapter's items are replaced with the model's tiles.
            observe(viewModel.dataState) {
                emptyView.bindState(viewModel.dataRequest.modeFilter, viewModel.statusFilter)
                adapter.items = viewModel.tiles
            }
            // Each change to the parent's modeData is passed to reload.
            observe(parentVM.modeData, viewModel::reload)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // 0 opens the shop, 1 switches the parent pager to the upcoming tab
        fun Button.onClick(index: Int) = setOnClickListener {
            // Any index other than 0 or 1 does nothing. The casts throw if the host isn't a
            // HomeActivity or the parent isn't a TransactionsFragment.
            when (index) {
                0 -> (flexiActivity as HomeActivity).selectShop()
                1 -> {
                    val fragment = parentFragment as TransactionsFragment
                    fragment.requireView().findViewById<ViewPager>(R.id.pager).currentItem =
                        fragment.indexOfStatus(StatusFilter.UPCOMING)
                }
            }
        }

        list.setHasFixedSize(true)
        list.itemAnimator = DefaultItemAnimator()
        list.layoutManager = LinearLayoutManager(context)
        // Each callback from this listener asks the view model for the next page.
        list.addOnScrollListener(
            ScrollCallbackListener {
                viewModel.loadMore()
            }
        )

        // The empty view is built in code with no attribute set, so its buttons are wired here
        // instead of in XML.
        emptyView = NoDataTileView(requireContext(), null)
        emptyView.findViewById<Button>(R.id.startShoppingButton).onClick(0)
        emptyView.findViewById<Button>(R.id.checkPaymentsButton).onClick(1)

        // Each row layout is paired with the binder that fills it.
        adapter = ListAdapter.create(ListAdapter::class.java).apply {
            register(
                R.layout.transactions_list_item_transaction_view,
                TransactionTileBinder<Any>(this@TransactionsTabFragment)
            )

            register(
                R.layout.transactions_list_item_purchase_view,
                PurchaseItemBinder(this@TransactionsTabFragment)
            )
            register(
                R.layout.transactions_list_item_overdue_view,
                OverdueItemBinder(this@TransactionsTabFragment)
            )
            register(R.layout.transactions_list_item_month_header_view, ContentBinder.instance)
            register(R.layout.transactions_list_item_loading_view, BooleanEncoder.INSTANCE)
            // The empty view fills the whole list area when it is shown.
            emptyView.layoutParams =
                ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
                )
            emptyStateView = emptyView
            attachTo(list)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        const val DEFAULT_INDEX = 0
    }

}
