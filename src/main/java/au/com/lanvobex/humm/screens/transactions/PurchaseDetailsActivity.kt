/*
 * Shows one purchase in detail: a collapsing header with amount, progress and a pay button, and
 * two pager tabs, one with the repayment schedule list and one with purchase fields. The embedded
 * ViewModel publishes a Data snapshot through LiveData. It first posts a loading snapshot built
 * from the launch argument, then replaces it with the fetched financial summary, purchase and
 * repayments. The activity's observer redraws from each snapshot, and the app-bar listener and the
 * pay actions read the latest snapshot directly. The snapshot is reloaded whenever the repository
 * invalidates its financial cache.
 */
package au.com.lanvobex.humm.screens.transactions

import android.app.Application
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.text.style.RelativeSizeSpan
import android.text.style.TypefaceSpan
import android.view.MenuItem
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager

import au.com.lanvobex.humm.Analytics
import au.com.lanvobex.humm.BaseActivity2
import au.com.lanvobex.humm.ContentSetter
import au.com.lanvobex.humm.FinancialSummary
import au.com.lanvobex.humm.ListAdapter
import au.com.lanvobex.humm.MenuClickListener
import au.com.lanvobex.humm.PagerTitles
import au.com.lanvobex.humm.PaymentRepository
import au.com.lanvobex.humm.ProductMode
import au.com.lanvobex.humm.Purchase
import au.com.lanvobex.humm.PurchaseDetails
import au.com.lanvobex.humm.fetchPurchaseDetails
import au.com.lanvobex.humm.PurchaseDetailsMarginBinder
import au.com.lanvobex.humm.PurchaseTileBinder
import au.com.lanvobex.humm.Repayment
import au.com.lanvobex.humm.SpannableTextBuilder
import au.com.lanvobex.humm.TabsPagerAdapter
import au.com.lanvobex.humm.TransactionsViewModel
import au.com.lanvobex.humm.setAmountText
import au.com.lanvobex.humm.getColorCompat
import au.com.lanvobex.humm.getDimenPixelSize
import au.com.lanvobex.humm.setProgressColor
import au.com.lanvobex.humm.setIfChanged
import au.com.lanvobex.humm.textValue
import au.com.lanvobex.humm.setTermBold
import au.com.lanvobex.humm.toFrequencyLabel
import au.com.lanvobex.humm.toVisibility

import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.tabs.TabLayout
import com.shophumm.R

import kotlinx.android.parcel.Parcelize
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import kotlin.math.abs
import kotlin.math.roundToInt

class PurchaseDetailsActivity : BaseActivity2.ViewModelActivity<PurchaseDetailsActivity.ViewModel>(R.layout.transactions_purchase_details_activity, ViewModel::class.java) {

    /**
     * Toolbar "pay off" action, created hidden in setupContent and shown by the app-bar listener
     * only while the header is collapsed.
     */
    private lateinit var payMenu: MenuItem
    /**
     * Adapter of the schedule tab's RecyclerView, assigned while the pager pages are built and fed
     * each snapshot's schedule.
     */
    private lateinit var scheduleAdapter: ListAdapter
    /**
     * Inflated details tab, kept so the observer can fill its value1 to value5 fields.
     */
    private lateinit var detailsView: View

    /**
     * Name reported to analytics for this screen.
     */
    override fun getClassName(): String {
        return Analytics.Screen.PURCHASE_DETAILS.value
    }

    /**
     * Every view listener and the observer are attached before loadData is called at the end, so
     * the first loading snapshot is already rendered through them.
     */
    override fun setupContent(savedInstanceState: Bundle?) {
        super.setupContent(savedInstanceState)
        setupToolbar().also { toolbar ->
            payMenu = toolbar.menu.add(R.string.label_pay_off)
                    .setOnMenuItemClickListener(MenuClickListener { openPayment(this) })
                    .setShowAsActionFlags(MenuItem.SHOW_AS_ACTION_ALWAYS)
                    .setVisible(false)
        }

        // Runs on every scroll offset change of the app bar, fading the expanded content and
        // switching the toolbar title between its one-line and two-line forms.
        findViewById<AppBarLayout>(R.id.appBar).addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener { _, verticalOffset ->

            val purchase = viewModel.dataSourceValue.purchase

            // Collapsed means the bar has scrolled its full range; verticalOffset is zero or
            // negative, hence abs.
            val collapsed = abs(verticalOffset) >= findViewById<AppBarLayout>(R.id.appBar).totalScrollRange
            // The title holds a newline only in its collapsed, two-line form, so this tells which
            // form is currently shown.
            val hasTwoLines = findViewById<TextView>(R.id.toolbarTitle).textValue.indexOf('\n') >= 0
            val needsProductInfo = findViewById<TextView>(R.id.toolbarTitle).textValue.isEmpty()

            // Fades linearly with scroll, e.g. offset -150 with a 300 range gives alpha 1 -
            // 150/300 = 0.5.
            findViewById<LinearLayout>(R.id.collapsingContent).alpha = 1.0f - (abs(verticalOffset).toFloat() / findViewById<AppBarLayout>(R.id.appBar).totalScrollRange)

            // Only rebuild the title when the collapsed state no longer matches what is shown
            if (collapsed != hasTwoLines || needsProductInfo) {
                // The menu copy of the pay action appears only when the header's own pay button
                // has scrolled away and is enabled.
                payMenu.isVisible = collapsed && findViewById<Button>(R.id.payButton).isEnabled

                findViewById<TextView>(R.id.toolbarTitle).isSingleLine = !collapsed
                findViewById<TextView>(R.id.toolbarTitle).maxLines = if (collapsed) 2 else 1
                // Reserves end padding for the title only when no menu item occupies that space.
                findViewById<TextView>(R.id.toolbarTitle).setPadding(0, 0, if (payMenu.isVisible) 0 else getDimenPixelSize(R.dimen.spacing_9x), 0)

                SpannableTextBuilder().apply {
                    // Collapsed shows the formatted amount on top with the merchant beneath it at
                    // 70% size; expanded shows the merchant name alone.
                    append(if (collapsed) app.localeFormatter.formatCurrency(purchase.purchaseAmount) else purchase.merchantName)
                    appendIf(collapsed, "\n" + purchase.merchantName, RelativeSizeSpan(0.7f), TypefaceSpan("sans-serif"))
                }.applyTo(findViewById<TextView>(R.id.toolbarTitle))
            }
        })

        // Page order matters: the schedule list is first and the details view second, and the same
        // list is passed to the adapter as pages.
        findViewById<ViewPager>(R.id.pager).apply {
            val pages = listOf(
                    RecyclerView(this@PurchaseDetailsActivity).apply {
                        setHasFixedSize(true)
                        itemAnimator = DefaultItemAnimator()
                        layoutManager = LinearLayoutManager(this@PurchaseDetailsActivity)
                        // Maps three row layouts to binders: purchase tiles, month headers and the
                        // loading row.
                        scheduleAdapter = ListAdapter.create(ListAdapter::class.java)
                                .register(R.layout.transactions_list_item_transaction_view, PurchaseTileBinder<Any>(this@PurchaseDetailsActivity))
                                .register(R.layout.transactions_list_item_month_header_view, ContentSetter.instance)
                                .register(R.layout.transactions_list_item_loading_view, PurchaseDetailsMarginBinder<Any>(this@PurchaseDetailsActivity))
                                .attachTo(this)
                    },
                    View.inflate(this@PurchaseDetailsActivity, R.layout.transactions_purchase_details_tab_view, null).apply {
                        detailsView = this
                    }
            )
            adapter = TabsPagerAdapter(this@PurchaseDetailsActivity, pages, PagerTitles, null, pages)
        }

        findViewById<TabLayout>(R.id.tabs).setupWithViewPager(findViewById<ViewPager>(R.id.pager))

        findViewById<Button>(R.id.payButton).setOnClickListener { openPayment(this) }

        // Redraws the whole screen from each snapshot, both the initial loading one and the loaded
        // one.
        viewModel.dataSource.observe(this, Observer<ViewModel.Data> { data ->

            val purchase = data.purchase
            val isLittleThings = purchase.productMode == ProductMode.LITTLE_THINGS
            // Overdue takes priority over product mode, so an overdue LITTLE_THINGS purchase is
            // drawn in the danger color.
            val color = getColorCompat(when {
                purchase.isOverdue -> R.color.hummDanger
                isLittleThings -> R.color.hummOrange
                else -> R.color.hummDarkGreen
            })
            val purchaseCurrency = app.localeFormatter.formatCurrency(purchase.purchaseAmount)
            val residualCurrency = app.localeFormatter.formatCurrency(purchase.outstandingAmount)

            findViewById<TextView>(R.id.amountHeader).setIfChanged(getString(if (isLittleThings) R.string.label_little_things_purchase_price else R.string.label_big_things_purchase_price))
            findViewById<TextView>(R.id.amount).setAmountText(purchaseCurrency)
            // Paying is allowed only once the summary has loaded, there are upcoming repayments
            // and the account is not overdue, so it stays disabled during the loading snapshot.
            findViewById<Button>(R.id.payButton).isEnabled = data.upcomingRepayments.isNotEmpty() && data.financialSummary != null && !data.financialSummary.isOverdue
            findViewById<Button>(R.id.payButton).alpha = if (findViewById<Button>(R.id.payButton).isEnabled) 1f else 0.5f
            // Progress is treated as a fraction, e.g. 0.456 becomes 46 on the 0 to 100 bar, and
            // the same fraction places the overdue label horizontally.
            findViewById<ProgressBar>(R.id.progress).progress = (purchase.progress * 100).roundToInt()
            findViewById<ProgressBar>(R.id.progress).setProgressColor(color)
            findViewById<TextView>(R.id.progressOverdue).visibility = purchase.isOverdue.toVisibility()
            (findViewById<TextView>(R.id.progressOverdue).layoutParams as ConstraintLayout.LayoutParams).horizontalBias = purchase.progress.toFloat()
            // Bolds the remaining amount inside the localized "x remaining" sentence.
            findViewById<TextView>(R.id.status).setTermBold(getString(R.string.label_x_remaining, residualCurrency), residualCurrency)

            detailsView.findViewById<TextView>(R.id.value1).setIfChanged(purchase.purchaseId)
            detailsView.findViewById<TextView>(R.id.value2).setIfChanged(app.localeFormatter.formatDate(purchase.purchasedDate, "dd/MM/yyyy"))
            detailsView.findViewById<TextView>(R.id.value3).setIfChanged(when (purchase.productMode) {
                ProductMode.BIG_THINGS -> getString(R.string.label_big_things)
                ProductMode.LITTLE_THINGS -> getString(R.string.label_little_things)
                else -> getString(R.string.label_all)
            })
            detailsView.findViewById<TextView>(R.id.value4).setIfChanged(purchase.frequency.toFrequencyLabel(this))
            detailsView.findViewById<TextView>(R.id.value5).setIfChanged(purchase.paymentMethod)


            scheduleAdapter.updateData(data.schedule)
        })

        // Starts loading with the purchase passed at launch, which also sets the snapshot that
        // dataSourceValue requires.
        viewModel.loadData(getLaunchArgs<Args>().purchase)
    }

    override fun applyTheme() {
        // Chosen from the launch argument, not from loaded data.
        setTheme(if ((getLaunchArgs<Args>().purchase.productMode === ProductMode.LITTLE_THINGS)) R.style.Flexi_Theme_Colored_Little else R.style.Flexi_Theme_Colored_Big)
    }

    @Parcelize
    data class Args(val purchase: Purchase) : Parcelable

    /**
     * Keeps the current screen Data and refreshes it on financial cache invalidation; it
     * subscribes in init and unsubscribes in onCleared.
     */
    class ViewModel(application: Application) : TransactionsViewModel(application), PaymentRepository.CacheListener {

        val dataSource = MutableLiveData<Data>()

        init {
            selection = TransactionsViewModel.PaymentSelection(false)
            app.paymentRepository.subscribe(this, PaymentRepository.CacheType.FINANCIAL)
        }

        val dataSourceValue: Data
            get() {
                // Throws if read before loadData has posted a value; setupContent calls loadData
                // synchronously, before any scroll or click can occur.
                return dataSource.value!!
            }

        override fun onCacheInvalidated(cache: PaymentRepository.CacheType) {
            // Reloads using the purchase from the latest snapshot.
            loadData(dataSourceValue.purchase)
        }

        override fun onCleared() {
            app.paymentRepository.unsubscribe(this)
        }

        fun loadData(hummItem: Purchase) {
            // Show a loading row until the summary and purchase details arrive
            dataSource.value = Data(null, hummItem, emptyList(), listOf(true))
            viewModelScope.launch(Dispatchers.Main) {
                try {
                    val summary = app.paymentRepository.financialCache.load() as FinancialSummary
                    // The transaction id comes from the snapshot just posted, which is hummItem.
                    val details = app.paymentRepository.networkService.callBuyerApi { it.fetchPurchaseDetails(dataSourceValue.purchase.transactionId) } as PurchaseDetails
                    // The upcoming repayments are kept separately because they feed both the pay
                    // button state and the payment screen.
                    dataSource.value = Data(summary, details.purchase, details.repayments.filter { it.isUpcoming }, buildItems(details.repayments, summary.isOverdue, false))
                } catch (e: CancellationException) {
                    throw e
                } catch (e: Exception) {
                    // On failure the loading snapshot stays in place.
                    handleError(e)
                }
            }
        }

        /**
         * financialSummary is null only in the loading snapshot; schedule mixes row items of the
         * types registered on scheduleAdapter.
         */
        data class Data(val financialSummary: FinancialSummary?, val purchase: Purchase, val upcomingRepayments: List<Repayment>, val schedule: List<Any>)
    }

    companion object {
        @JvmStatic
        fun launch(activity: BaseActivity2, args: Args) {
            // Started for a result through BaseActivity2.
            BaseActivity2.startForResult(activity, PurchaseDetailsActivity::class.java, args)
        }

        private fun openPayment(activity: PurchaseDetailsActivity) {
            // Passes the latest snapshot's upcoming repayments to the payment screen as its
            // launchArgs extra.
            activity.startActivityForResult(Intent(activity, PaymentActivity::class.java).apply { putExtra("launchArgs", PaymentActivity.Args(activity.viewModel.dataSourceValue.upcomingRepayments)) }, REQUEST_CODE_PAY)
        }

        private val REQUEST_CODE_PAY = 0
    }
}
