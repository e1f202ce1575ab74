package au.com.lanvobex.humm

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import au.com.lanvobex.humm.screens.home.giftcards.GiftCardsTabFragment
import au.com.lanvobex.humm.screens.home.giftcards.ViewCardsFragment

/**
 * The tabs of the gift card wallet, one per entry of the fragment's cards list, titled by it.
 */
class ViewCardsPagerAdapter(private val fragment: ViewCardsFragment, fragmentManager: FragmentManager) :
    FragmentPagerAdapter(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    override fun getCount(): Int = fragment.cards.size

    override fun getItem(position: Int): Fragment = GiftCardsTabFragment.newInstance(fragment.cards[position])

    override fun getPageTitle(position: Int): CharSequence = fragment.getString(fragment.cards[position].title)
}
