package au.com.lanvobex.humm.screens.home.giftcards

import android.content.Intent
import android.os.Looper
import android.view.View
import android.webkit.WebView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import au.com.lanvobex.humm.FlexiApp
import au.com.lanvobex.humm.GiftCardAdapter
import au.com.lanvobex.humm.backend.BackendServer
import au.com.lanvobex.humm.screens.home.PostRecordingWebView
import au.com.lanvobex.humm.screens.home.form
import au.com.lanvobex.humm.screens.landing.EntrySteps
import au.com.lanvobex.humm.screens.landing.SplashActivity
import au.com.lanvobex.humm.screens.landing.StartFlowTest
import com.google.android.material.tabs.TabLayout
import com.shophumm.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowDialog

/**
 * Gift cards from the app's start against the backend stand-in: home's gift-card splash opens
 * the shop (GiftCardsActivity with BuyGiftCardFragment), which posts its form to the gift card site
 * and follows the pages it reaches; its wallet lists the customer's cards by tab and opens one.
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

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun <T> waitFor(what: String, value: () -> T?): T = EntrySteps.waitForValue(what, value)

    /** From the start, home offers the gift cards once (not offered yet); the offer's button opens the shop. */
    private fun shopFromStart(): GiftCardsActivity {
        app.secureStorage.preferences.putValue("giftCardPrompted", false)
        val home = StartFlowTest.launch(Intent(app, SplashActivity::class.java))
        val splash = waitFor("the gift-card splash") { ShadowDialog.getLatestDialog()?.takeIf { it.isShowing } }
        EntrySteps.tap(splash.findViewById(R.id.giftCardSplashPrimary))
        val shop = StartFlowTest.launch(EntrySteps.started(home, GiftCardsActivity::class.java)) as GiftCardsActivity
        assertTrue(shop.supportFragmentManager.findFragmentById(R.id.fragmentContainer) is BuyGiftCardFragment)
        return shop
    }

    @Test
    fun buyingAGiftCardPostsTheWalletFormAndRefreshesTheCardsAfterTheOrder() {
        val mobile = EntrySteps.loggedIn(PASSWORD)
        val activity = shopFromStart()
        val summary = app.paymentRepository.financialCache.value!!

        val web = activity.findViewById<WebView>(R.id.web)
        val page = Shadow.extract<PostRecordingWebView>(web)
        assertEquals("https://giftcard.example", page.postedUrl)
        val form = form(page.postedData!!)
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

        // The shop's return address leads to the customer's wallet.
        client.onPageStarted(web, "https://giftcard.example/accessGiftCardWallet?error=1", null)
        idle()
        assertTrue(viewModel.isError.value!!)
        assertTrue(activity.supportFragmentManager.findFragmentById(R.id.fragmentContainer) is ViewCardsFragment)
    }

    /** The names of the cards a wallet tab lists, as its rows show them once laid out. */
    private fun names(list: RecyclerView): List<String> =
        EntrySteps.laidOut(list).map { (list.getChildViewHolder(it) as GiftCardAdapter.GiftCardViewHolder).name.text.toString() }

    @Test
    fun theWalletFromTheShopListsTheCardsByTabAndOpensOne() {
        val mobile = EntrySteps.loggedIn(PASSWORD)
        val bookshop = BackendServer.backend().addGiftCard(mobile, "Bookshop", 25.0, 90, false)
        BackendServer.backend().addGiftCard(mobile, "Cinema", 40.0, -1, false)
        BackendServer.backend().addGiftCard(mobile, "Florist", 30.0, 180, true)

        // The shop's toolbar holds the wallet
        val shop = shopFromStart()
        val web = shop.findViewById<WebView>(R.id.web)
        Shadow.extract<PostRecordingWebView>(web).webViewClient.onPageStarted(web, "https://giftcard.example/browse", null)
        idle()
        val walletIcon = shop.findViewById<GiftCardWalletIconView>(R.id.walletIcon)
        // The badge counts the active cards
        assertEquals("1", waitFor("the badge") { walletIcon.badgeView.takeIf { it.isShown } }.text.toString())
        EntrySteps.tap(walletIcon)

        val wallet = shop.supportFragmentManager.findFragmentById(R.id.fragmentContainer) as ViewCardsFragment
        val pager = wallet.requireView().findViewById<ViewPager>(R.id.pager)
        shop.window.decorView.apply {
            measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
            layout(0, 0, 1080, 1920)
        }
        idle()
        val tabs = wallet.requireView().findViewById<TabLayout>(R.id.tabLayout)
        val listed = (0 until tabs.tabCount).associate { i ->
            val page = wallet.childFragmentManager.findFragmentByTag("android:switcher:${pager.id}:$i")!!
            tabs.getTabAt(i)!!.text.toString() to names(page.requireView() as RecyclerView)
        }
        assertEquals(mapOf("All" to listOf("Bookshop", "Cinema", "Florist"), "Active" to listOf("Bookshop"),
                "Expired" to listOf("Cinema"), "Gifted" to listOf("Florist")), listed)

        // A card opens its voucher page
        val active = wallet.childFragmentManager.findFragmentByTag("android:switcher:${pager.id}:1")!!.requireView() as RecyclerView
        EntrySteps.tap(active.getChildAt(0), "the active card")
        val details = shop.supportFragmentManager.findFragmentById(R.id.fragmentContainer) as GiftCardDetailsFragment
        val page = details.requireView().findViewById<WebView>(R.id.cardWebView)
        assertEquals("https://giftcards.example/vouchers/$bookshop?usage=mobile", shadowOf(page).lastLoadedUrl)
    }
}
