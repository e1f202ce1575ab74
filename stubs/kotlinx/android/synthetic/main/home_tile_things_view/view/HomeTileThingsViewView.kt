// Replaces the discontinued Kotlin Android Extensions plugin (kotlinx.android.synthetic): the view
// properties the code reads from layout home_tile_things_view, looked up by id.
package kotlinx.android.synthetic.main.home_tile_things_view.view

import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.TextView
import com.shophumm.R

/**
 * Looks up tile children by id on each access.
 */
val View.availableLabel: TextView
    get() = findViewById(R.id.availableLabel)

val View.barcodeButton: Button
    get() = findViewById(R.id.barcodeButton)

val View.addCardButton: Button
    get() = findViewById(R.id.addCardButton)

/**
 * Property switcher reads id thingsSwitcher; the plugin names each property after its id.
 */
val View.switcher: FrameLayout
    get() = findViewById(R.id.thingsSwitcher)

val View.bigThingsOfferDivider: View
    get() = findViewById(R.id.bigThingsOfferDivider)

val View.bigThingsOfferTitle: TextView
    get() = findViewById(R.id.bigThingsOfferTitle)

val View.divider: View
    get() = findViewById(R.id.divider)

val View.title: TextView
    get() = findViewById(R.id.title)

val View.titlePreview: TextView
    get() = findViewById(R.id.titlePreview)

val View.amountPreview: TextView
    get() = findViewById(R.id.amountPreview)

val View.amount: TextView
    get() = findViewById(R.id.amount)

val View.outstandingBalanceAmount: TextView
    get() = findViewById(R.id.outstandingBalanceAmount)

val View.bigThingsOffer: TextView
    get() = findViewById(R.id.bigThingsOffer)
