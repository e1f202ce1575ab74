package au.com.lanvobex.humm.screens.bpay

import android.net.Uri
import android.os.Looper
import android.webkit.WebResourceRequest
import android.webkit.WebView
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.NavController
import androidx.navigation.Navigation
import au.com.lanvobex.humm.BPayHomeToPaymentWebviewDirections
import au.com.lanvobex.humm.BPayViewModel
import au.com.lanvobex.humm.FlexiApp
import au.com.lanvobex.humm.PayNewBillerViewModel
import au.com.lanvobex.humm.backend.BackendServer
import au.com.lanvobex.humm.screens.bpay.payment.PaymentWebviewFragment
import au.com.lanvobex.humm.screens.home.PostRecordingWebView
import au.com.lanvobex.humm.services.models.PaymentResponse
import com.google.firebase.analytics.FirebaseAnalytics
import com.shophumm.R
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadow.api.Shadow

/**
 * C2 (and C1's saved billers) against the backend stand-in: a new biller's payment is requested
 * through PayNewBillerViewModel (payBillRoutine, BPayService); its answer goes, as the BPay home's
 * navigation directions carry it, to PaymentWebviewFragment in BPayActivity, which posts it to the
 * checkout page and reads the pages the checkout reaches: complete, then the exit address.
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [PostRecordingWebView::class])
class PayBillJobTest {

    companion object {
        const val PASSWORD = "Secret-123"
        const val EXIT = "https://app.example/bpay-done"

        @BeforeClass
        @JvmStatic
        fun startBackend() {
            BackendServer.start()
        }
    }

    private val app get() = RuntimeEnvironment.getApplication() as FlexiApp

    @Before
    fun freshViewModelFactory() {
        val factory = ViewModelProvider.AndroidViewModelFactory::class.java.getDeclaredField("_instance")
        factory.isAccessible = true
        factory.set(null, null)
    }

    private fun loggedIn(): String {
        val mobile = "04%08d".format(60000000 + (System.nanoTime() / 1000 % 10000000).toInt())
        BackendServer.seedCustomer(mobile, PASSWORD, app.secureStorage.getDeviceInfo())
        BackendServer.backend().seedCard(mobile, "4111111111111111", 12, 2040)
        runBlocking { app.paymentRepository.login(mobile, PASSWORD) }
        app.secureStorage.preferences.putValue("identity", mobile)
        return mobile
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun <T> waitFor(what: String, value: () -> T?): T {
        val end = System.currentTimeMillis() + 10_000
        while (true) {
            idle()
            val v = value()
            if (v != null && v != false) return v
            if (System.currentTimeMillis() > end) throw AssertionError("timed out waiting for $what")
            Thread.sleep(20)
        }
    }

    private fun request(url: String) = object : WebResourceRequest {
        override fun getUrl() = Uri.parse(url)
        override fun isForMainFrame() = true
        override fun isRedirect() = true
        override fun hasGesture() = false
        override fun getMethod() = "GET"
        override fun getRequestHeaders() = emptyMap<String, String>()
    }

    @Test
    fun aNewBillIsPaidThroughTheCheckoutPageAndTheBillerIsSaved() {
        loggedIn()
        val activity = Robolectric.buildActivity(BPayActivity::class.java).setup().get()
        idle()
        val bpay = ViewModelProvider(activity).get(BPayViewModel::class.java)
        bpay.exitUrl = EXIT

        // The new biller's form, as typed: code, reference, amount, description; saved for later.
        bpay.paymentDetails.value = BPayViewModel.PaymentDetails("23796", "1234567890", "80.50", "Water bill")
        val pay = PayNewBillerViewModel(app)
        pay.parentViewModel = bpay
        pay.saveBiller = true
        val states = mutableListOf<PayNewBillerViewModel.PayBillState>()
        pay.state.observeForever { states.add(it) }
        pay.payBill()
        waitFor("the payment request") { states.lastOrNull() == PayNewBillerViewModel.PayBillState.Done }
        val response: PaymentResponse = states.filterIsInstance<PayNewBillerViewModel.PayBillState.Paid>().single().paymentResponse
        assertEquals("23796", response.x_bpay_code)
        assertEquals(EXIT, response.x_url_complete)

        // The checkout screen with the directions' arguments; the BPay home is where it pops back to.
        val checkout = PaymentWebviewFragment()
        checkout.arguments = BPayHomeToPaymentWebviewDirections(response).arguments
        activity.supportFragmentManager.beginTransaction().replace(R.id.bpayContainer, checkout).commitNow()
        val navigation = NavController(activity)
        Navigation.setViewNavController(checkout.requireView(), navigation)
        idle()

        val web = activity.findViewById<WebView>(R.id.paymentWebview)
        val page = Shadow.extract<PostRecordingWebView>(web)
        assertEquals("https://cart.merchant.example/bpay", page.postedUrl)
        val form = String(page.postedData!!).split("&").associate {
            val (k, v) = it.split("=", limit = 2)
            java.net.URLDecoder.decode(k, "UTF-8") to java.net.URLDecoder.decode(v, "UTF-8")
        }
        assertEquals("80.50", form["x_amount"]?.let { "%.2f".format(it.toDouble()) })
        assertEquals("1234567890", form["x_bpay_crn"])
        assertEquals(app.networkHost.token, form["x_jwt"])
        assertEquals(response.x_signature, form["x_signature"])
        assertEquals(response.x_url_cancel, form["x_url_cancel"])

        // The checkout's own pages load in the web view; its completion page marks the payment done.
        val client = page.webViewClient
        assertFalse(client.shouldOverrideUrlLoading(web, request("https://cart.merchant.example/bpay/card")))
        assertTrue(checkout.onIntermediatePage)
        // A hosted checkout returns to its completion address with its result fields appended.
        assertFalse(client.shouldOverrideUrlLoading(web, request(response.x_url_complete + "?x_result=completed&x_reference=" + response.x_reference)))
        assertFalse(checkout.onIntermediatePage)
        assertTrue(bpay.paymentCompleted)
        // Then the exit address: the app takes it over and records the completed payment.
        assertTrue(client.shouldOverrideUrlLoading(web, request(EXIT)))
        idle()
        assertFalse(bpay.paymentCompleted)
        assertTrue(FirebaseAnalytics.getInstance(app).events.any { it.first == "humm_bpay_complete_payment" })

        // C1: the bill is listed, and the biller was saved; deleting it removes it.
        runBlocking {
            val bills = app.bpayService.getAllBills().body()!!
            val bill = bills.single()
            assertEquals("1234567890", bill.crn)
            assertEquals(23796, bill.billerCode)
            assertEquals(80.50, bill.amount, 0.001)
            val saved = app.bpayService.getAllBillers().body()!!
            assertEquals(saved.toString(), 1, saved.size)
            assertEquals("1234567890", saved.single().crn)
            assertEquals(23796, saved.single().code)
            assertEquals("Water bill", saved.single().name)
            assertTrue(app.bpayService.deleteBillerById(saved.single().id).isSuccessful)
            assertEquals(0, app.bpayService.getAllBillers().body()!!.size)
        }
    }

    @Test
    fun billerSuggestionsComeFromTheBillerDirectory() {
        loggedIn()
        runBlocking {
            val byName = app.bpayService.getBillerSuggestions("water")
            assertTrue(byName.map { it.name }.toString(), byName.any { it.name == "Sydney Water" && it.code == 23796 })
            val byCode = app.bpayService.getBillerSuggestions("5155")
            assertTrue(byCode.map { it.name }.toString(), byCode.any { it.name == "Telstra" && it.code == 51557 })
            assertTrue(app.bpayService.getBillerSuggestions("").isEmpty())
        }
    }
}
