package au.com.lanvobex.humm.screens.settings

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.widget.Button
import android.widget.EditText
import android.widget.Toast
import au.com.lanvobex.humm.BaseActivity2
import au.com.lanvobex.humm.CardDetails
import au.com.lanvobex.humm.CreditCard
import com.shophumm.R
import kotlinx.android.parcel.Parcelize
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import org.threeten.bp.YearMonth

/**
 * Adds a payment card, or, for a card passed in Args, updates its expiry date.
 */
class EditCardActivity : BaseActivity2(R.layout.settings_edit_card_activity) {
    @Parcelize
    data class Args(val card: CreditCard?) : Parcelable

    override fun setupContent(savedInstanceState: Bundle?) {
        super.setupContent(savedInstanceState)

        val card = getLaunchArgs<Args>().card
        val name = findViewById<EditText>(R.id.cardName)
        val number = findViewById<EditText>(R.id.cardNumber)
        val expiry = findViewById<EditText>(R.id.cardExpiry)
        val cvc = findViewById<EditText>(R.id.cardCvc)
        // An existing card keeps its name and number; only the expiry changes.
        if (card != null) {
            name.setText(card.cardholderName)
            name.isEnabled = false
            number.setText(card.maskedPan)
            number.isEnabled = false
        }

        findViewById<Button>(R.id.saveButton).setOnClickListener { button ->
            // The expiry is typed as MM/YY; the card is valid to the month's last day.
            val parts = expiry.text.toString().split("/")
            val month = parts.getOrNull(0)?.trim()?.toIntOrNull()
            val year = parts.getOrNull(1)?.trim()?.toIntOrNull()
            if (month == null || year == null || month !in 1..12) {
                expiry.error = getString(R.string.label_card_expiry_invalid)
                return@setOnClickListener
            }
            val details = CardDetails(
                name = name.text.toString(),
                number = number.text.toString().replace(" ", ""),
                cvc = cvc.text.toString(),
                expiry = YearMonth.of(2000 + year % 100, month).atEndOfMonth()
            )
            button.isEnabled = false
            GlobalScope.launch(Dispatchers.Main) {
                try {
                    if (card == null) {
                        app.paymentRepository.addCard(details, false, true)
                    } else {
                        app.paymentRepository.updateCardExpiry(card.id, details)
                    }
                    app.analytics.trackAddCardResult(true, true)
                    setResult(Activity.RESULT_OK)
                    finish()
                } catch (e: Exception) {
                    app.analytics.trackAddCardResult(false, true)
                    button.isEnabled = true
                    Toast.makeText(this@EditCardActivity, e.message ?: getString(R.string.label_card_save_failed), Toast.LENGTH_LONG).show()
                }
            }
        }
    }

    companion object {
        @JvmStatic
        fun start(activity: Activity, args: Args) {
            activity.startActivityForResult(
                Intent(activity, EditCardActivity::class.java).putExtra(LAUNCH_ARGS_KEY, args), 0
            )
        }

        @JvmStatic
        fun launch(activity: Activity, args: Args) = start(activity, args)
    }
}
