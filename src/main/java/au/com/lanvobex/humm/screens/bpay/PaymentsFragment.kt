/*
 * Shows the BPAY bills screen by building a BillsAdapter over the view model's bills. It observes
 * the bills LiveData to rebuild the date header labels. It observes the load state to choose which
 * one of the progress, empty, list and error views is visible. Loading starts at the end of
 * onActivityCreated and again through the retry button or reload. The view model is created lazily
 * through BillsViewModelFactory on first access.
 */
package au.com.lanvobex.humm.screens.bpay

import android.os.Bundle
import android.text.format.DateFormat
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import au.com.lanvobex.humm.Analytics
import au.com.lanvobex.humm.BillerSelectionHost
import au.com.lanvobex.humm.BillsAdapter
import au.com.lanvobex.humm.BillsState
import au.com.lanvobex.humm.BillsViewModelFactory
import au.com.lanvobex.humm.LiveDataObserver2
import au.com.lanvobex.humm.PaymentsViewModel
import au.com.lanvobex.humm.SectionHeaderDecoration
import org.threeten.bp.DateTimeUtils
import org.threeten.bp.temporal.ChronoUnit
import au.com.lanvobex.humm.setOnClick
import au.com.lanvobex.humm.setVisibleOrGone
import org.threeten.bp.ZoneId
import com.shophumm.R
import kotlinx.android.synthetic.main.payments_fragment.*
import kotlin.math.abs

class PaymentsFragment : BaseBPayFragment<PaymentsViewModel>(R.layout.payments_fragment), BillerSelectionHost.BillerSelectionListener {

    override fun getScreenName(): String =
        Analytics.Screen.BPAY_BILLS.value

    override fun reload() = viewModel.loadBills()

    override fun onDestroyView() {
        // The adapter is a fragment field that outlives the view, so it is detached here to drop
        // the RecyclerView's reference to it.
        paymentsContent.adapter = null
        super.onDestroyView()
    }

    /**
     * Each state branch below passes exactly one true flag, so only one section is visible at a
     * time.
     */
    fun setSectionVisibility(loading: Boolean, empty: Boolean, list: Boolean, error: Boolean) {
        paymentsProgress.setVisibleOrGone(loading)
        paymentsNone.setVisibleOrGone(empty)
        paymentsContent.setVisibleOrGone(list)
        paymentsErrorFrame.setVisibleOrGone(error)
    }

    var adapter: BillsAdapter? = null

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // Setup the payments list
        adapter = BillsAdapter(
                viewModel.bills,
                requireBPayActivity().getBillerProvider(),
                this
        )

        // Inside apply, a bare adapter would mean the RecyclerView's own property, so the
        // fragment's field needs the qualified this@PaymentsFragment.
        paymentsContent.apply {
            layoutManager = LinearLayoutManager(requireContext(), LinearLayoutManager.VERTICAL, false)
            addItemDecoration(SectionHeaderDecoration(requireContext()))
            adapter = this@PaymentsFragment.adapter
        }

        paymentsRetry.setOnClick { viewModel.loadBills() }

        // Every change to the bills rebuilds all labels from scratch. It also hides the footer
        // until the LOADED state turns it back on.
        LiveDataObserver2.observe(viewLifecycleOwner, viewModel.bills) {
            adapter?.run {
                showFooter = false
                rowLabels.clear()
                bills.value?.let { list ->
                    list.forEachIndexed { index, bill ->
                        // A header starts every bill that falls on another day than the previous one
                        if (index == 0 || abs(
                                        DateTimeUtils.toInstant(list[index].date).atZone(ZoneId.systemDefault()).toLocalDate().atStartOfDay().until(
                                                DateTimeUtils.toInstant(list[index - 1].date).atZone(ZoneId.systemDefault()).toLocalDate().atStartOfDay(),
                                                ChronoUnit.DAYS
                                        )
                                ) > 0L) {
                            // rowLabels maps a list position to its header text. Dates are
                            // compared as local days in the system zone. For example, bills dated
                            // Mon 3, Mon 3 and Tue 4 get labels only at index 0 and index 2. abs
                            // makes the check work whether the list ascends or descends by date.
                            rowLabels[index] = DateFormat.format("EEE dd MMM yyyy", bill.date).toString().uppercase()
                        }
                    }
                }
                notifyDataSetChanged()
            }
        }

        // Observe state changes
        LiveDataObserver2.observe(viewLifecycleOwner, viewModel.state) {
            // The !! throws if the state LiveData ever emits null.
            when (it!!) {
                BillsState.LOADING -> setSectionVisibility(true, false, false, false)
                // Unlike LOADING, REFRESHING keeps the current list on screen and shows no
                // progress view.
                BillsState.REFRESHING -> setSectionVisibility(false, false, true, false)
                BillsState.EMPTY -> setSectionVisibility(false, true, false, false)
                BillsState.LOADED -> {
                    adapter?.run {
                        showFooter = true
                        notifyDataSetChanged()
                    }
                    with (paymentsContent) {
                        // The bill count is one past the last bill's index. When the bills are
                        // null, the list scrolls to position 0.
                        scrollToPosition(viewModel.bills.value?.size ?: 0)
                    }
                    setSectionVisibility(false, false, true, false)
                }
                BillsState.ERROR -> setSectionVisibility(false, false, false, true)
            }
        }

        viewModel.loadBills()
    }


    /**
     * The view model is scoped to this fragment through ViewModelProvider(this, ...), so it is
     * kept across configuration changes of this fragment.
     */
    override val viewModel: PaymentsViewModel by lazy {
        requireActivity().let { activity ->
            val application = activity.application
            ViewModelProvider(
                    this,
                    BillsViewModelFactory(
                            PaymentsViewModel::class.java,
                            this,
                            application
                    )
            ).get(PaymentsViewModel::class.java)
        }
    }

    companion object {
        const val DEFAULT_INDEX = 0
    }
}
