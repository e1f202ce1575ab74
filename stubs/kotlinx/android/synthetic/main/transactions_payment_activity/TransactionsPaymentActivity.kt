// Replaces the discontinued Kotlin Android Extensions plugin (kotlinx.android.synthetic): the view
// properties the code reads from layout transactions_payment_activity, looked up by id.
package kotlinx.android.synthetic.main.transactions_payment_activity

import android.app.Activity
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.ViewFlipper
import au.com.lanvobex.humm.screens.shared.views.ProgressButton
import com.shophumm.R

/**
 * Looks up views by id on every access, whereas the plugin caches each Activity's found views.
 */
val Activity.addCardButton: Button
    get() = findViewById(R.id.addCardButton)

val Activity.cardEditButton: ImageView
    get() = findViewById(R.id.cardEditButton)

val Activity.payButton: ProgressButton
    get() = findViewById(R.id.payButton)

val Activity.summary: TextView
    get() = findViewById(R.id.summary)

val Activity.repaymentContainer: LinearLayout
    get() = findViewById(R.id.repaymentContainer)

val Activity.cardSwitcher: ViewFlipper
    get() = findViewById(R.id.cardSwitcher)

val Activity.selectedCard: View
    get() = findViewById(R.id.selectedCard)

val Activity.totalAmount: TextView
    get() = findViewById(R.id.totalAmount)
