package au.com.lanvobex.humm.screens.bpay

import androidx.recyclerview.widget.RecyclerView
import au.com.lanvobex.humm.BillsAdapter
import au.com.lanvobex.humm.backend.BackendServer
import au.com.lanvobex.humm.screens.bpay.BPaySteps.billRows
import au.com.lanvobex.humm.screens.bpay.BPaySteps.bpayFromHome
import au.com.lanvobex.humm.screens.bpay.BPaySteps.loggedIn
import au.com.lanvobex.humm.screens.landing.EntrySteps.waitForValue
import au.com.lanvobex.humm.screens.bpay.BPaySteps.waitForScreen
import au.com.lanvobex.humm.screens.landing.EntrySteps.click
import au.com.lanvobex.humm.screens.landing.EntrySteps.view
import com.shophumm.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The paid bills from the app's start (logged in, home, the feed's BPay entry, the BPay home's paid bills): the
 * bills the customer paid, as the backend stand-in returns them, each day's under its header, with
 * the footer row after them.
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
    fun paidBillsAreListedByDay() {
        val mobile = loggedIn()
        BackendServer.backend().seedBill(mobile, "23796", "1234567890", 80.50, 0)
        BackendServer.backend().seedBill(mobile, "51557", "5550001", 45.00, 0)
        BackendServer.backend().seedBill(mobile, "85712", "777000", 120.00, 3)

        val bpay = bpayFromHome()
        click(waitForScreen<BPayHomeFragment>(bpay), R.id.paidBillsButton)
        val screen = waitForScreen<PaymentsFragment>(bpay)
        val list = screen.view<RecyclerView>(R.id.paymentsContent)
        // The bills load over HTTP; the list shows them with its footer once loaded
        val adapter = waitForValue("the paid bills") { (list.adapter as BillsAdapter).takeIf { it.showFooter } }

        assertEquals(3, adapter.bills.value!!.size)
        // Three bills and the footer row
        assertEquals(4, adapter.itemCount)
        assertTrue(list.visibility == android.view.View.VISIBLE)
        // Two paid today, one three days ago: a header above the first of each day
        assertEquals(setOf(0, 2), adapter.rowLabels.keys)
        assertEquals(1, adapter.getItemViewType(0))

        val rows = billRows(list, adapter)
        // Each bill carries the biller's name from the backend's directory
        assertEquals(listOf("Sydney Water \$80.50 Ref: 1234567890", "Telstra \$45.00 Ref: 5550001",
                "Energy Australia \$120.00 Ref: 777000"), rows)
    }
}
