package au.com.lanvobex.humm.screens.home.giftcards

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import au.com.lanvobex.humm.BaseActivity2
import au.com.lanvobex.humm.FinancialSummary
import au.com.lanvobex.humm.screens.core.FlexiFragmentBase
import com.shophumm.R
import kotlinx.android.parcel.Parcelize

/**
 * Hosts the gift card shop (GIFTMALL), a web flow that also leads to the customer's gift card
 * wallet.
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

    override fun hasToolbar() = false

    override fun setupContent(savedInstanceState: Bundle?) {
        super.setupContent(savedInstanceState)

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

    companion object {
        @JvmStatic
        fun launch(activity: Activity, args: Args) {
            activity.startActivity(
                Intent(activity, GiftCardsActivity::class.java).putExtra(LAUNCH_ARGS_KEY, args)
            )
        }
    }
}
