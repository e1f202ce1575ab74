package au.com.lanvobex.humm.screens.barcode

import com.shophumm.R

/**
 * Asks the customer to accept or decline a pending Little Things purchase.
 */
class ConfirmLittlePurchaseActivity : ConfirmPurchaseScreen(R.string.label_confirm_little_purchase)
