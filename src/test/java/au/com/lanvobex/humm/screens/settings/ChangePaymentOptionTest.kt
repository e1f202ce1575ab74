package au.com.lanvobex.humm.screens.settings

import android.content.Intent
import android.os.Looper
import android.widget.ListView
import au.com.lanvobex.humm.FlexiApp
import au.com.lanvobex.humm.PaymentFrequency
import au.com.lanvobex.humm.backend.BackendServer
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
 * E8 as the app joins it: a logged-in customer opens the payment-frequency screen, picks weekly,
 * and the screen saves it (SaveOptionCoroutine -> PaymentRepository -> FlexiApi, against the
 * backend stand-in) and closes; the profile then reads weekly.
 */
@RunWith(RobolectricTestRunner::class)
class ChangePaymentOptionTest {

    companion object {
        @BeforeClass
        @JvmStatic
        fun startBackend() {
            BackendServer.start()
        }
    }

    @Test
    fun pickingWeeklySavesItAndCloses() {
        val app = RuntimeEnvironment.getApplication() as FlexiApp
        BackendServer.seedCustomer("0400 000 777", "Secret123", app.secureStorage.getDeviceInfo())
        runBlocking { app.paymentRepository.login("0400000777", "Secret123") }
        assertEquals(PaymentFrequency.FORTNIGHTLY, runBlocking { app.paymentRepository.profileCache.load() }.defaultPaymentFrequency)

        val intent = Intent(app, ChangePaymentOptionActivity::class.java)
            .putExtra("launchArgs", ChangePaymentOptionActivity.Args(PaymentFrequency.FORTNIGHTLY))
        val activity = Robolectric.buildActivity(ChangePaymentOptionActivity::class.java, intent).setup().get()
        val options = activity.findViewById<ListView>(R.id.options)
        assertEquals(0, options.checkedItemPosition)

        // Row 1 is weekly (the list shows fortnightly, then weekly).
        options.performItemClick(options.adapter.getView(1, null, options), 1, 1L)
        val deadline = System.currentTimeMillis() + 10_000
        while (!activity.isFinishing && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }

        assertTrue(activity.isFinishing)
        assertEquals(PaymentFrequency.WEEKLY, runBlocking { app.paymentRepository.profileCache.load() }.defaultPaymentFrequency)
    }
}
