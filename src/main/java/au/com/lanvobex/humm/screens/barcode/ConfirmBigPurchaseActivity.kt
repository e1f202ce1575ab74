package au.com.lanvobex.humm.screens.barcode

import com.shophumm.R

/**
 * Asks the customer to accept or decline a pending Big Things purchase.
 */
class ConfirmBigPurchaseActivity : ConfirmPurchaseScreen(R.string.label_confirm_big_purchase)
