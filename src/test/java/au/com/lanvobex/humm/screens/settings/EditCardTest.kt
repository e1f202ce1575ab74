package au.com.lanvobex.humm.screens.settings

import android.content.Intent
import android.os.Looper
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import au.com.lanvobex.humm.backend.BackendServer
import au.com.lanvobex.humm.screens.landing.views.DateFormLayout
import com.shophumm.R
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * E7 as the app joins it: a logged-in customer opens the add-card screen, types a Visa card (the
 * number field groups its digits), asks for it to become the default card and saves; the card is
 * validated (CardFieldValidator), sent (AddCardJob -> PaymentRepository.addCard -> FlexiApi, against
 * the backend stand-in), and the screen closes. The customer's cards then hold it as the default.
 */
@RunWith(RobolectricTestRunner::class)
class EditCardTest {

    companion object {
        @BeforeClass
        @JvmStatic
        fun startBackend() {
            BackendServer.start()
        }
    }

    @Test
    fun addingAVisaCardSavesItAsTheDefault() {
        val intent = Intent(RuntimeEnvironment.getApplication(), EditCardActivity::class.java)
            .putExtra("launchArgs", EditCardActivity.Args(null))
        val activity = Robolectric.buildActivity(EditCardActivity::class.java, intent).setup().get()
        // The log-in goes through the application the screen's view model holds (under Robolectric
        // the view-model factory keeps the first test's application for the whole run).
        val app = activity.viewModel.app
        BackendServer.seedCustomer("0400 000 778", "Secret123", app.secureStorage.getDeviceInfo())
        runBlocking { app.paymentRepository.login("0400000778", "Secret123") }

        activity.findViewById<EditText>(R.id.cardName).setText("Sam Citizen")
        val number = activity.findViewById<EditText>(R.id.cardNumber)
        number.setText("4111111111111111")
        assertEquals("4111 1111 1111 1111", number.text.toString())
        activity.findViewById<DateFormLayout>(R.id.expiry).field.setText("12/2030")
        activity.findViewById<EditText>(R.id.cardCvc).setText("123")
        activity.findViewById<CheckBox>(R.id.cardSetDefault).isChecked = true

        activity.findViewById<Button>(R.id.saveButton).performClick()
        val deadline = System.currentTimeMillis() + 10_000
        while (!activity.isFinishing && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }

        assertTrue(activity.isFinishing)
        val cards = runBlocking { app.paymentRepository.cardsCache.load() }
        assertEquals(1, cards.size)
        assertEquals("Sam Citizen", cards[0].cardholderName)
        assertTrue(cards[0].isDefault)
    }
}
