package au.com.lanvobex.humm.screens.settings

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.text.Editable
import android.text.TextWatcher
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ProgressBar
import android.widget.TextView
import androidx.lifecycle.Observer
import au.com.lanvobex.humm.AddCardJob
import au.com.lanvobex.humm.Analytics
import au.com.lanvobex.humm.BaseActivity2
import au.com.lanvobex.humm.CardDetails
import au.com.lanvobex.humm.CardLength
import au.com.lanvobex.humm.CardNumberFormatter
import au.com.lanvobex.humm.CreditCard
import au.com.lanvobex.humm.CustomDialog
import au.com.lanvobex.humm.CvcSetter
import au.com.lanvobex.humm.DeleteCardFunction
import au.com.lanvobex.humm.EditCardUpdateExpiryCoroutine
import au.com.lanvobex.humm.EditCardViewModel
import au.com.lanvobex.humm.ExpiryDate
import au.com.lanvobex.humm.ExpirySetter
import au.com.lanvobex.humm.MakeCardDefaultCoroutine
import au.com.lanvobex.humm.NameSetter
import au.com.lanvobex.humm.NumberSetter
import au.com.lanvobex.humm.buildCardScanIntent
import au.com.lanvobex.humm.screens.landing.views.DateFormLayout
import au.com.lanvobex.humm.showToast
import au.com.lanvobex.humm.toVisibility
import au.com.lanvobex.humm.toVisibilityInvisible
import com.shophumm.R
import io.card.payment.CardIOActivity
import kotlinx.android.parcel.Parcelize
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * Adds a payment card (Args.card null) or edits a saved one: its expiry and CVC can be updated,
 * and it can be made the default card or removed. The form lives in EditCardViewModel.cardForm and
 * is checked by its CardFieldValidators; the number field groups its digits (CardNumberFormatter)
 * and can be filled by scanning the card with card.io. Saving runs AddCardJob for a new card and
 * EditCardUpdateExpiryCoroutine for a saved one; on success the screen shows the view model's
 * toast and closes with RESULT_OK.
 */
class EditCardActivity : BaseActivity2.ViewModelActivity<EditCardViewModel>(
    R.layout.settings_edit_card_activity,
    EditCardViewModel::class.java
) {
    @Parcelize
    data class Args(val card: CreditCard?) : Parcelable

    private val card: CreditCard? get() = getLaunchArgs<Args>().card

    override fun getClassName(): String =
        (if (card == null) Analytics.Screen.SETTING_ADD_CARD else Analytics.Screen.SETTING_EDIT_CARD).value

    override fun setupContent(savedInstanceState: Bundle?) {
        super.setupContent(savedInstanceState)

        val card = card
        viewModel.repository = card
        val name = findViewById<EditText>(R.id.cardName)
        val number = findViewById<EditText>(R.id.cardNumber)
        // The expiry is typed as MM/YYYY (the card is valid to the month's last day).
        val expiry = findViewById<DateFormLayout>(R.id.expiry).field
        expiry.setFormat(CardLength.MEDIUM)
        val cvc = findViewById<EditText>(R.id.cardCvc)

        // A saved card keeps its name and number (the form takes the masked number as it is);
        // only the expiry and CVC are entered again.
        if (card != null) {
            name.setText(card.cardholderName)
            number.setText(card.maskedPan)
            viewModel.updateCardForm(NameSetter(card.cardholderName))
            viewModel.updateCardForm(numberSetter(card.maskedPan))
            name.isEnabled = false
            number.isEnabled = false
        } else {
            val formatter = CardNumberFormatter()
            number.addTextChangedListener(formatter)
            number.filters = arrayOf(formatter)
        }
        name.afterEdit { viewModel.updateCardForm(NameSetter(it)) }
        number.afterEdit { viewModel.updateCardForm(numberSetter(it.replace(" ", ""))) }
        cvc.afterEdit { viewModel.updateCardForm(CvcSetter(it)) }
        expiry.afterEdit { viewModel.updateCardForm(expirySetter()) }

        findViewById<CheckBox>(R.id.cardSetDefault).apply {
            visibility = (card == null).toVisibility()
            setOnCheckedChangeListener { _, checked -> viewModel.isDefault = checked }
        }
        findViewById<Button>(R.id.cardScanButton).apply {
            visibility = (card == null).toVisibility()
            setOnClickListener { startActivityForResult(buildCardScanIntent(), SCAN_REQUEST) }
        }
        findViewById<Button>(R.id.cardDefaultButton).apply {
            visibility = (card != null && !card.isDefault).toVisibility()
            setOnClickListener { GlobalScope.launch(Dispatchers.Main) { MakeCardDefaultCoroutine(viewModel, false).invoke() } }
        }
        findViewById<Button>(R.id.cardDeleteButton).apply {
            visibility = (card != null).toVisibility()
            setOnClickListener { DeleteCardFunction(viewModel).invoke() }
        }
        findViewById<Button>(R.id.saveButton).setOnClickListener {
            if (viewModel.validateForm()) {
                GlobalScope.launch(Dispatchers.Main) {
                    if (card == null) {
                        AddCardJob(viewModel).addCard()
                    } else {
                        EditCardUpdateExpiryCoroutine(viewModel).run()
                    }
                }
            }
        }

        // The failing fields' labels, one a line.
        viewModel.errorMessages.observe(this, Observer { labels ->
            findViewById<TextView>(R.id.cardErrors).text = labels.orEmpty().joinToString("\n") { getString(it) }
        })
        viewModel.messageData.observe(this, Observer { state ->
            findViewById<ProgressBar>(R.id.spinner).visibility = state.isLoading.toVisibilityInvisible()
            findViewById<Button>(R.id.saveButton).isEnabled = !state.isLoading
            navigationLocked = state.isLoading
            if (!state.isLoading && state.errorMessage.isNotEmpty()) {
                findViewById<TextView>(R.id.cardErrors).text = state.errorMessage
            }
        })
        viewModel.validationState.observe(this, Observer { state ->
            findViewById<ProgressBar>(R.id.spinner).visibility = state.isLoading.toVisibilityInvisible()
        })
        viewModel.toastMessage.observe(this, Observer { message ->
            showToast(this, message)
            setResult(Activity.RESULT_OK)
            finish()
        })
        // A card the customer may not add (error CC_107).
        viewModel.navigationEvent.observe(this, Observer { alert ->
            CustomDialog(this, alert.title, alert.desc, alert.icon).show()
        })
    }

    /**
     * A scanned card fills the number and, when the scan read them, the expiry and name.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode != SCAN_REQUEST || data == null || !data.hasExtra(CardIOActivity.EXTRA_SCAN_RESULT)) return
        val scan = data.getParcelableExtra<io.card.payment.CreditCard>(CardIOActivity.EXTRA_SCAN_RESULT) ?: return
        findViewById<EditText>(R.id.cardNumber).setText(scan.formattedCardNumber)
        if (scan.isExpiryValid) {
            findViewById<DateFormLayout>(R.id.expiry).field.setDate(ExpiryDate.of(scan.expiryYear, scan.expiryMonth, 1))
        }
        scan.cardholderName?.let { findViewById<EditText>(R.id.cardName).setText(it) }
    }

    /** NumberSetter and ExpirySetter are raw Function1s over CardDetails. */
    @Suppress("UNCHECKED_CAST")
    private fun numberSetter(number: String) = NumberSetter(number) as (CardDetails) -> Unit

    @Suppress("UNCHECKED_CAST")
    private fun expirySetter() = ExpirySetter(this) as (CardDetails) -> Unit

    private fun EditText.afterEdit(onText: (String) -> Unit) = addTextChangedListener(object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit
        override fun afterTextChanged(s: Editable?) = onText(s?.toString().orEmpty())
    })

    companion object {
        private const val SCAN_REQUEST = 100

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
