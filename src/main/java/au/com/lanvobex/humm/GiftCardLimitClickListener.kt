package au.com.lanvobex.humm

import android.app.Dialog
import android.view.View
import au.com.lanvobex.humm.screens.home.HomeFragment
import au.com.lanvobex.humm.screens.home.giftcards.GiftCardsActivity

/**
 * The gift card limit dialog's main button: it closes the dialog and, for a customer who may buy
 * gift cards (isWallet), opens the gift card shop, whose wallet holds the cards already bought;
 * otherwise it only closes.
 */
class GiftCardLimitClickListener(
    private val dialog: Dialog,
    private val fragment: HomeFragment,
    private val isWallet: Boolean,
    private val summary: FinancialSummary
) : View.OnClickListener {
    override fun onClick(view: View?) {
        dialog.dismiss()
        if (isWallet) {
            GiftCardsActivity.launch(
                fragment.flexiActivity,
                GiftCardsActivity.Args(summary, GiftCardsActivity.FragmentView.GIFTMALL)
            )
        }
    }
}
