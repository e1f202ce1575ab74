package au.com.lanvobex.humm.screens.home.giftcards

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import androidx.activity.viewModels
import au.com.lanvobex.humm.Analytics
import au.com.lanvobex.humm.BaseActivity2
import au.com.lanvobex.humm.FinancialSummary
import au.com.lanvobex.humm.GiftCardViewModel
import au.com.lanvobex.humm.toVisibility
import au.com.lanvobex.humm.screens.core.FlexiFragmentBase
import com.shophumm.R
import kotlinx.android.parcel.Parcelize

/**
 * Hosts the gift card shop (GIFTMALL), a web flow that also leads to the customer's gift card
 * wallet (ViewCardsFragment): through the wallet icon in the toolbar, whose badge counts the active
 * cards, and when the shop returns to its wallet address (the view model's isError).
 */
class GiftCardsActivity : BaseActivity2(R.layout.home_gift_cards_activity) {
    enum class FragmentView {
        GIFTMALL
    }

    @Parcelize
    data class Args(
        @JvmField val financialSummary: FinancialSummary,
        @JvmField val fragmentView: FragmentView
    ) : Parcelable

    private val viewModel: GiftCardViewModel by viewModels()

    override fun hasToolbar() = false

    override fun setupContent(savedInstanceState: Bundle?) {
        super.setupContent(savedInstanceState)

        val walletIcon = findViewById<GiftCardWalletIconView>(R.id.walletIcon)
        walletIcon.setOnClickListener {
            viewModel.trackInteraction(Analytics.AnalyticsEvent.HOME_GIFT_SHOP_CARD_WALLET_ICON)
            showWallet()
        }
        viewModel.giftCards.observe(this) { cards ->
            val active = GiftCardsTabFragment.filter(cards, ViewCardsFragment.GiftCardFilter.ACTIVE).size
            walletIcon.badgeView.text = active.toString()
            walletIcon.badgeView.visibility = (active > 0).toVisibility()
        }
        viewModel.isError.observe(this) { if (it) showWallet() }
        // The toolbar names the wallet while it shows over the shop (the shop's own page has no title)
        supportFragmentManager.addOnBackStackChangedListener {
            toolbar.title = if (supportFragmentManager.backStackEntryCount > 0) getString(R.string.label_gift_card_wallet) else null
        }
        viewModel.loadData()

        if (savedInstanceState == null) {
            val args = getLaunchArgs<Args>()
            val fragment = when (args.fragmentView) {
                FragmentView.GIFTMALL -> BuyGiftCardFragment()
            }
            // The fragments read the same launch args as this screen.
            fragment.arguments = FlexiFragmentBase.withLaunchArgs(args)
            supportFragmentManager.beginTransaction()
                .replace(R.id.fragmentContainer, fragment)
                .commit()
        }
    }

    /** Opens the wallet over the shop (back returns to it), reloading the cards an order may have added. */
    private fun showWallet() {
        if (supportFragmentManager.findFragmentById(R.id.fragmentContainer) is ViewCardsFragment) return
        viewModel.loadData()
        supportFragmentManager.beginTransaction()
            .replace(R.id.fragmentContainer, ViewCardsFragment())
            .addToBackStack(null)
            .commit()
    }

    companion object {
        @JvmStatic
        fun launch(activity: Activity, args: Args) {
            activity.startActivity(
                Intent(activity, GiftCardsActivity::class.java).putExtra(LAUNCH_ARGS_KEY, args)
            )
        }
    }
}
