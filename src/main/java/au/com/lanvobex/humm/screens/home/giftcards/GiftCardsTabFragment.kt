/*
 * Shows the tab's cards in a bare RecyclerView and rebuilds its adapter from the shared gift card
 * LiveData each time the data emits, after narrowing the list with the companion's filter.
 * newInstance puts an Args into the arguments bundle and onViewCreated reads it back. Loading is
 * asked for only while the shared value is still null.
 */
package au.com.lanvobex.humm.screens.home.giftcards

import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.StringRes
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import au.com.lanvobex.humm.FlexiApp
import au.com.lanvobex.humm.GiftCard
import au.com.lanvobex.humm.GiftCardAdapter
import au.com.lanvobex.humm.GiftCardViewModel
import com.shophumm.R
import kotlinx.android.parcel.Parcelize

/**
 * One tab of the gift card wallet (ViewCardsFragment): the cards of the activity's
 * GiftCardViewModel that pass the tab's filter. A tap opens the card's printable voucher.
 */
class GiftCardsTabFragment : Fragment(), GiftCardAdapter.OnGiftCardClickListener {

    /**
     * Parcelable so it can travel in the fragment's arguments bundle and come back after the
     * fragment is recreated.
     */
    @Parcelize
    data class Args(
        @StringRes val title: Int,
        val filter: ViewCardsFragment.GiftCardFilter
    ) : Parcelable

    /**
     * Scoped to the activity, so every tab observes the same card list.
     */
    private val viewModel: GiftCardViewModel by activityViewModels()

    /**
     * The list is built in code with no layout file, and the cast in onViewCreated relies on this
     * view being a RecyclerView.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        RecyclerView(inflater.context).apply {
            layoutManager = LinearLayoutManager(inflater.context)
        }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Throws when the fragment was created without newInstance, because nothing else puts Args
        // under this key.
        val args = requireArguments().getParcelable<Args>(ARGS_KEY)!!
        val formatter = (requireContext().applicationContext as FlexiApp).localeFormatter
        // Each emission replaces the adapter instead of updating it, and a null list shows as
        // empty; viewLifecycleOwner stops delivery once the view is destroyed.
        viewModel.giftCards.observe(viewLifecycleOwner, Observer { cards ->
            (view as RecyclerView).adapter = GiftCardAdapter(filter(cards.orEmpty(), args.filter), this, formatter)
        })
        // Once the list has loaded, a recreated view shows the cached value without fetching
        // again.
        if (viewModel.giftCards.value == null) {
            viewModel.loadData()
        }
    }

    override fun onGiftCardClicked(item: GiftCard) {
        // Cards with no printable URL ignore the tap.
        val url = item.voucherPrintableUrl ?: return
        val details = GiftCardDetailsFragment()
        details.arguments = Bundle().apply { putString("url", url) }
        // The back stack entry lets Back return from the voucher to the wallet.
        requireActivity().supportFragmentManager.beginTransaction()
            .replace(R.id.fragmentContainer, details)
            .addToBackStack(null)
            .commit()
    }

    companion object {
        private const val ARGS_KEY = "launchArgs"

        @JvmStatic
        fun newInstance(args: Args): GiftCardsTabFragment {
            val fragment = GiftCardsTabFragment()
            // Stored under the same key that onViewCreated reads.
            fragment.arguments = Bundle().apply { putParcelable(ARGS_KEY, args) }
            return fragment
        }

        /**
         * ACTIVE is every card neither expired nor gifted.
         */
        @JvmStatic
        fun filter(cards: List<GiftCard>, filter: ViewCardsFragment.GiftCardFilter): List<GiftCard> =
            when (filter) {
                // ALL returns the given list itself; a card that is both expired and gifted
                // appears under EXPIRED and GIFTED but never under ACTIVE.
                ViewCardsFragment.GiftCardFilter.ALL -> cards
                ViewCardsFragment.GiftCardFilter.ACTIVE -> cards.filter { !it.expired && !it.gifted }
                ViewCardsFragment.GiftCardFilter.EXPIRED -> cards.filter { it.expired }
                ViewCardsFragment.GiftCardFilter.GIFTED -> cards.filter { it.gifted }
            }
    }
}
