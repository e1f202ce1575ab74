package au.com.lanvobex.humm.screens.home.giftcards

import android.content.Intent
import android.os.Looper
import android.view.View
import android.webkit.WebView
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.ViewModelProvider
import au.com.lanvobex.humm.BaseActivity2
import au.com.lanvobex.humm.FlexiApp
import au.com.lanvobex.humm.GiftCardViewModel
import au.com.lanvobex.humm.backend.BackendServer
import au.com.lanvobex.humm.screens.home.PostRecordingWebView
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
 * B6 gift cards against the backend stand-in: the buy flow (GiftCardsActivity opening
 * BuyGiftCardFragment, which posts its form to the gift card site and follows the pages it
 * reaches) and the customer's cards as GiftCardViewModel.loadData lists them from GiftCardApi.
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [PostRecordingWebView::class])
class GiftCardsJobTest {

    companion object {
        const val PASSWORD = "Secret-123"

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
        val mobile = "04%08d".format(50000000 + (System.nanoTime() / 1000 % 10000000).toInt())
        BackendServer.seedCustomer(mobile, PASSWORD, app.secureStorage.getDeviceInfo())
        BackendServer.backend().seedCard(mobile, "4111111111111111", 12, 2040)
        runBlocking {
            app.paymentRepository.login(mobile, PASSWORD)
            app.paymentRepository.preloadData()
        }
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

    @Test
    fun buyingAGiftCardPostsTheWalletFormAndRefreshesTheCardsAfterTheOrder() {
        val mobile = loggedIn()
        val summary = app.paymentRepository.financialCache.value!!
        val intent = Intent(app, GiftCardsActivity::class.java).putExtra(
            BaseActivity2.LAUNCH_ARGS_KEY, GiftCardsActivity.Args(summary, GiftCardsActivity.FragmentView.GIFTMALL))
        val activity = Robolectric.buildActivity(GiftCardsActivity::class.java, intent).setup().get()
        idle()

        val web = activity.findViewById<WebView>(R.id.web)
        val page = Shadow.extract<PostRecordingWebView>(web)
        assertEquals("https://giftcard.example", page.postedUrl)
        val form = String(page.postedData!!).split("&").associate {
            val (k, v) = it.split("=", limit = 2)
            java.net.URLDecoder.decode(k, "UTF-8") to java.net.URLDecoder.decode(v, "UTF-8")
        }
        assertEquals(app.networkHost.token, form["token"])
        assertEquals(mobile, form["mobile-no"])
        assertEquals(summary.walletBalanceAvailable.toInt().toString(), form["credit-balance"])
        assertEquals("ANDROID", form["app-type"])
        assertEquals("https://giftcard.example/accessGiftCardWallet", form["return-url"])

        val viewModel = (activity.supportFragmentManager.findFragmentById(R.id.fragmentContainer) as BuyGiftCardFragment).viewModel
        val client = page.webViewClient
        // The cart site hides the toolbar; back on the gift card site it shows again.
        client.onPageStarted(web, "https://cart.example/checkout", null)
        idle()
        assertTrue(viewModel.isEnabled.value!!)
        activity.findViewById<Toolbar>(R.id.primaryToolbar)?.let { assertEquals(View.GONE, it.visibility) }
        client.onPageStarted(web, "https://giftcard.example/browse", null)
        idle()
        assertFalse(viewModel.isEnabled.value!!)
        assertFalse(viewModel.isError.value!!)

        // The site took the order (the stand-in books it as a purchase): the confirmation page makes
        // the app reload its financial summary and gift card state.
        BackendServer.backend().seedPurchase(mobile, "LITTLE_THINGS", 50.0, "Gift card", 0)
        client.onPageStarted(web, "https://giftcard.example/order/confirmation?id=1", null)
        waitFor("the wallet reloaded") {
            app.paymentRepository.financialCache.value?.takeIf { it.walletBalanceAvailable == summary.walletBalanceAvailable - 50.0 }
        }

        // The return address is the error/exit page.
        client.onPageStarted(web, "https://giftcard.example/accessGiftCardWallet?error=1", null)
        idle()
        assertTrue(viewModel.isError.value!!)
    }

    @Test
    fun theViewModelListsTheCustomersGiftCards() {
        val mobile = loggedIn()
        BackendServer.backend().addGiftCard(mobile, "Bookshop", 25.0, 90, false)
        BackendServer.backend().addGiftCard(mobile, "Cinema", 40.0, 180, true)
        val viewModel = GiftCardViewModel(app)
        viewModel.loadData()
        val cards = waitFor("the gift cards") { viewModel.giftCards.value?.takeIf { it.size == 2 } }
        assertEquals(setOf("Bookshop", "Cinema"), cards.map { it.name }.toSet())
        val cinema = cards.first { it.name == "Cinema" }
        assertEquals(40.0, cinema.amount, 0.001)
        assertTrue(cinema.gifted)
        assertFalse(cinema.expired)
    }
}
