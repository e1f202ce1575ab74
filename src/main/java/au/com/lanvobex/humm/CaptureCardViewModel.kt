package au.com.lanvobex.humm

import android.app.Application
import androidx.lifecycle.MutableLiveData
import au.com.lanvobex.humm.services.models.Capture
import com.shophumm.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import java.util.Collections

/**
 * Card details are validated here before being added to the account, then either sent as capture
 * data or followed by navigation to PIN setup.
 */
class CaptureCardViewModel(application: Application) : EntryStepViewModel(application) {
    val cardForm = CardDetails()
    val errors = MutableLiveData<List<Int>>()

    private var submitted = false

    /**
     * The initial value is the router's captureMode, read on first access.
     */
    private val canProceed by lazy {
        MutableLiveData(entryViewModel.cardRequested)
    }

    val canProceedLive: MutableLiveData<Boolean>
        get() = canProceed


    private val nameValidator = ::validateName
    private val numberValidator = ::validateNumber
    private val expiryValidator = ::validateExpiry
    private val cvcValidator = ::validateCvc

    fun next() {
        if (!validateFields()) {
            app.analytics.trackScreenState(Analytics.Screen.SIGN_UP_ADD_CARD, Analytics.ScreenState.SIGN_UP_CARD_INVALID)
            return
        }

        // Becomes true only after addCard succeeds, so a retry after a later failure skips adding
        // the card again.
        GlobalScope.launch(Dispatchers.IO) {
            try {
                // validateFields has passed, so validateNumber has ruled out a null type and the
                // !! cannot throw here.
                if (!submitted) {
                    val typeString = when (cardForm.type!!) {
                        CardType.UNKNOWN -> "Other"
                        CardType.VISA -> "Visa"
                        CardType.MASTERCARD -> "Mastercard"
                    }
                    app.analytics.trackScreenInteraction(Analytics.Screen.SIGN_UP_ADD_CARD, Analytics.AnalyticsEvent.SIGN_UP_CARD_TYPE, Collections.singletonMap("type", typeString))
                    showMessage(true)
                    app.paymentRepository.addCard(cardForm, true, false)
                    app.analytics.trackAddCardResult(true, false)
                    submitted = true
                }

                // In capture mode the card fields go into the capture. Otherwise the flow moves on
                // to PIN registration.
                if (canProceedLive.value == true) entryViewModel.continueRegistration(messageData, { capture ->
                    capture.setFields(mapOf(
                            Capture.DataKey.PAYMENT_TYPE to Capture.PaymentType.CREDIT_CARD.value,
                            Capture.DataKey.PAYMENT_CREDIT_TYPE to cardForm.type!!.name,
                            Capture.DataKey.PAYMENT_CREDIT_NUMBER to cardForm.maskedNumber,
                            Capture.DataKey.PAYMENT_CREDIT_NAME to cardForm.name,
                            Capture.DataKey.PAYMENT_CREDIT_YEAR to cardForm.expiryYear.toString(),
                            Capture.DataKey.PAYMENT_CREDIT_MONTH to cardForm.expiryMonth.toString()
                    ))
                })
                else entryViewModel.setStep(NavigationEvent.REGISTER_PIN)
            } catch (e: Exception) {
                app.analytics.trackAddCardResult(false, false)
                // Bad requests are recorded and shown as a message. Other failures go to onError
                // and the field errors are recomputed.
                if (e is ApiException && e.isBadRequest) {
                    app.crashReporter.reportException(e)
                    // In capture mode, this error id submits the capture without card fields and
                    // shows no message.
                    if (e.errorDetails.code == "PG_105" && canProceedLive.value == true) {
                        entryViewModel.continueRegistration(messageData, { })
                        return@launch
                    }
                    showMessage(inverse = true, message = e.errorDetails.message)
                } else {
                    handleError(e)
                    validateFields()
                }
            }
        }
    }

    /**
     * The block mutates the shared form in place. Errors are recomputed after every change.
     */
    fun updateForm(block: (CardDetails) -> Unit) {
        block(cardForm)
        validateFields()
    }

    @JvmName("validateFields") fun validateFields(): Boolean {
        // Each validator returns 0 when valid, or a message id. The errors list holds the field
        // label of each failing field, in name, number, expiry, cvc order.
        errors.value = mapOf(
                nameValidator to R.string.label_cardholder_name,
                numberValidator to R.string.label_card_number,
                expiryValidator to R.string.label_expiry_date,
                cvcValidator to R.string.label_cvc
        ).filterKeys { it() != 0 }
                .values.toList()
        return errors.value.isNullOrEmpty()
    }

    private fun validateName(): Int {
        // The first failing check wins, so an empty field reports "mandatory" rather than
        // "invalid".
        return when {
            !cardForm.isNamePopulated -> R.string.label_card_name_mandatory
            !cardForm.isNameValid -> R.string.label_invalid_card_name
            cardForm.name.length > 50 -> R.string.label_name_cannot_be_long
            else -> 0
        }
    }

    private fun validateNumber(): Int {
        return when {
            cardForm.number.isEmpty() -> R.string.label_card_number_mandatory
            !cardForm.isNumberValid -> R.string.label_invalid_card_number
            cardForm.type == null -> R.string.label_sorry_only_visa_mastercard
            else -> 0
        }
    }

    private fun validateExpiry(): Int {
        return when {
            !cardForm.isExpiryPopulated -> R.string.label_expiry_date_mandatory
            !cardForm.isExpiryValid -> R.string.label_invalid_expiry_date
            !cardForm.isCardActive -> R.string.label_sorry_your_card_expired
            else -> 0
        }
    }

    private fun validateCvc(): Int {
        return when {
            cardForm.cvc.isEmpty() -> R.string.label_cvc_mandatory
            !cardForm.isCvcValid -> R.string.label_invalid_cvc
            else -> 0
        }
    }
}
