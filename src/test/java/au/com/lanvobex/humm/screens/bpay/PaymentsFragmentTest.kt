package au.com.lanvobex.humm.screens.bpay

import android.os.Looper
import androidx.recyclerview.widget.RecyclerView
import au.com.lanvobex.humm.AddCardCoroutine
import au.com.lanvobex.humm.BillRowViewHolder
import au.com.lanvobex.humm.BillsAdapter
import au.com.lanvobex.humm.FlexiApp
import au.com.lanvobex.humm.LoginAction
import au.com.lanvobex.humm.CardDetails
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
import org.threeten.bp.LocalDate

/**
 * C1: the bills screen (BPayActivity opening on PaymentsFragment) lists the bills the customer paid,
 * as the backend stand-in returns them, each under its day's header, with the footer row after them.
 */
@RunWith(RobolectricTestRunner::class)
class PaymentsFragmentTest {

    companion object {
        @BeforeClass
        @JvmStatic
        fun startBackend() {
            // Before BuildConfig is first read: it takes the base URLs from the system properties.
            BackendServer.start()
        }
    }

    @Test
    fun paidBillsAreListedFromTheBackend() {
        val app = RuntimeEnvironment.getApplication() as FlexiApp
        BackendServer.seedCustomer("0400000021", "Secret123", app.secureStorage.getDeviceInfo())
        runBlocking {
            val host = app.networkHost
            host.setToken(host.callWithData(LoginAction("0400000021", "Secret123")))
            host.callWithData(AddCardCoroutine(CardDetails("Sam Citizen", "4111111111111111", "123", LocalDate.now().plusYears(2)), true, false))
            // Two bills paid through the app's BPay service.
            assertTrue(app.bpayService.makePayment("Water bill", "23796", "80.50", "1234567890", true, "https://app.example/done").isSuccessful)
            assertTrue(app.bpayService.makePayment("Phone bill", "51557", "45.00", "5550001", false, "https://app.example/done").isSuccessful)
        }

        val activity = Robolectric.buildActivity(BPayActivity::class.java).setup().get()
        val list = activity.findViewById<RecyclerView>(R.id.paymentsContent)
        val adapter = list.adapter as BillsAdapter
        // The bills load on the IO dispatcher over real HTTP; the screen updates on the main thread.
        for (i in 0 until 100) {
            shadowOf(Looper.getMainLooper()).idle()
            if (adapter.showFooter && adapter.bills.value?.size == 2) break
            Thread.sleep(50)
        }
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(2, adapter.bills.value!!.size)
        // Two bills and the footer row.
        assertEquals(3, adapter.itemCount)
        assertTrue(list.visibility == android.view.View.VISIBLE)
        // Both were paid today: one day header, above the first bill.
        assertEquals(setOf(0), adapter.rowLabels.keys)
        assertEquals(1, adapter.getItemViewType(0))

        val names = (0 until 2).map { position ->
            val holder = adapter.onCreateViewHolder(list, adapter.getItemViewType(position)) as BillRowViewHolder
            adapter.onBindViewHolder(holder, position)
            holder.billerNameView.text.toString() + " " + holder.amountView.text + " " + holder.crnView.text
        }
        println("Bills listed: $names")
        // Each bill carries the biller's name from the backend's directory (code 23796, 51557).
        assertTrue(names.toString(), names.contains("Sydney Water \$80.50 Ref: 1234567890"))
        assertTrue(names.toString(), names.contains("Telstra \$45.00 Ref: 5550001"))
    }
}
