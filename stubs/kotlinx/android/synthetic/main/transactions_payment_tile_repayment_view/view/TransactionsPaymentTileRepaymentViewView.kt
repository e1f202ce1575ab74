// Replaces the discontinued Kotlin Android Extensions plugin (kotlinx.android.synthetic): the view
// properties the code reads from layout transactions_payment_tile_repayment_view, looked up by id.
package kotlinx.android.synthetic.main.transactions_payment_tile_repayment_view.view

import android.view.View
import android.widget.TextView
import com.shophumm.R

val View.name: TextView
    get() = findViewById(R.id.name)

val View.reference: TextView
    get() = findViewById(R.id.reference)

val View.amount: TextView
    get() = findViewById(R.id.amount)

val View.date: TextView
    get() = findViewById(R.id.date)
