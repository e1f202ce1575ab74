package au.com.lanvobex.humm.screens.home

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import au.com.lanvobex.humm.FlexiApp
import au.com.lanvobex.humm.fetchPurchases
import au.com.lanvobex.humm.backend.BackendServer
import au.com.lanvobex.humm.screens.barcode.ConfirmLittlePurchaseActivity
import au.com.lanvobex.humm.screens.core.FailureActivity
import au.com.lanvobex.humm.screens.home.views.OverdueTileView
import au.com.lanvobex.humm.screens.home.views.ThingsTileView
import au.com.lanvobex.humm.screens.landing.EntrySteps
import au.com.lanvobex.humm.screens.landing.EntrySteps.started
import au.com.lanvobex.humm.screens.landing.RemoteSettingsTest
import au.com.lanvobex.humm.screens.landing.SplashActivity
import au.com.lanvobex.humm.screens.shared.StatusActivity
import au.com.lanvobex.humm.screens.shop.ShopFragment
import au.com.lanvobex.humm.screens.transactions.PurchaseDetailsActivity
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.shophumm.R
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.annotation.RealObject
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowProcess
import com.google.android.gms.common.GoogleApiAvailability
import org.robolectric.shadows.ShadowWebView
import java.net.URLDecoder
import java.time.Duration

/**
 * Robolectric's WebView that also keeps what postUrl sent (a form post loads nothing here), so
 * that a test can play the web page the app posts its form to.
 */
@Implements(WebView::class)
class PostRecordingWebView : ShadowWebView() {
    /**
     * Stays null until the app posts; checkoutAnswer and answerUpgradePage read both fields with
     * !!, so reading them before a post throws a NullPointerException.
     */
    var postedUrl: String? = null
    var postedData: ByteArray? = null

    /**
     * Stands in for WebView.postUrl on a shadowed view: it records the address and body and does
     * not call through, so a post loads nothing and lastLoadedUrl is unchanged.
     */
    @Implementation
    protected fun postUrl(url: String, postData: ByteArray) {
        postedUrl = url
        postedData = postData
    }
}

/** A web view's request for the address, as a page's redirect makes it. */
fun webRequest(url: String): WebResourceRequest = object : WebResourceRequest {
    // Only the address varies. The request always reads as a main-frame redirect with no gesture,
    // a GET with no headers, which is how a page's redirect reaches the app's
    // shouldOverrideUrlLoading.
    override fun getUrl() = Uri.parse(url)
    override fun isForMainFrame() = true
    override fun isRedirect() = true
    override fun hasGesture() = false
    override fun getMethod() = "GET"
    override fun getRequestHeaders() = emptyMap<String, String>()
}

/** The fields of a form a page posted, decoded. */
fun form(data: ByteArray) = String(data).split("&").associate {
    // Splits each pair at its first '=' only, so a value holding '=' stays whole. A pair with no
    // '=' makes the destructuring throw IndexOutOfBoundsException. For example "a=1&b=x%20y"
    // decodes to a=1 and b="x y".
    val (k, v) = it.split("=", limit = 2)
    URLDecoder.decode(k, "UTF-8") to URLDecoder.decode(v, "UTF-8")
}

/**
 * Keeps the stacks TaskStackBuilder starts: Robolectric records startActivity but not the
 * startActivitiesAsUser that TaskStackBuilder ends in.
 */
@Implements(android.app.TaskStackBuilder::class)
class RecordingTaskStackBuilder {
    /**
     * The TaskStackBuilder this shadow stands beside; its intents are read at the moment the stack
     * would be started.
     */
    @RealObject
    lateinit var real: android.app.TaskStackBuilder

    /**
     * Stands in for startActivities: it records the stack's intents and starts nothing, so the
     * tests launch the recorded intents themselves.
     */
    @Implementation
    fun startActivities() {
        started.add(real.intents)
    }

    companion object {
        /**
         * Shared by every test that runs in the JVM; the tests that use this shadow clear it
         * first, so single() sees only their own stack.
         */
        val started = mutableListOf<Array<Intent>>()
    }
}

/** A device whose Play services are up to date. */
@Implements(GoogleApiAvailability::class)
class PlayServicesPresent {
    /**
     * Answers 0, the library's success code, for any context and version. This lets the failure
     * screen show its own error dialog instead of the library's offer to install Play services.
     */
    @Implementation
    fun isGooglePlayServicesAvailable(context: android.content.Context, minimumVersion: Int): Int = 0
}

/**
 * The home jobs from a logged-in start against the backend stand-in: the home feed, upgrade,
 * promo links, the shop tab, barcode purchases and the status and failure screens. Each test
 * seeds its own customer on this device and logs in through the app's repository, which leaves
 * the session open as after the PIN step.
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [PostRecordingWebView::class])
class HomeJobsTest {

    companion object {
        const val PASSWORD = "Secret-123"
        const val CARD = "4111111111111111"
        /**
         * Added to each generated mobile number, so two customers seeded in the same microsecond
         * window still get different numbers.
         */
        private var next = 0

        @BeforeClass
        @JvmStatic
        fun startBackend() {
            // Started once for the class, before any test reads the app's configuration.
            BackendServer.start()
        }
    }

    private val app get() = RuntimeEnvironment.getApplication() as FlexiApp
    /**
     * Holds the controller of each activity that launch showed, keyed by the activity. Tests use
     * it to deliver newIntent to home or to pause and resume it, and a missing entry fails on !!.
     */
    private val controllers = mutableMapOf<Activity, ActivityController<out Activity>>()

    /**
     * Runs after each test, so remote settings one test served, such as the add-card banner
     * variant, don't carry into the next.
     */
    @After
    fun serveNoRemoteSettings() = RemoteSettingsTest.serve(null)

    /** Seeds a customer on this device, logs in through the app's repository and stores the login. */
    private fun loggedIn(withCard: Boolean = true, giftCardPrompted: Boolean = true): String {
        // Built from the microsecond clock modulo 10,000,000 plus 30,000,000 plus next. For
        // example, 1,234,567 microseconds with next 0 gives 31234567, formatted as "0431234567":
        // always eight digits after 04 while next stays small.
        val mobile = "04%08d".format(30000000 + (System.nanoTime() / 1000 % 10000000).toInt() + next++)
        BackendServer.seedCustomer(mobile, PASSWORD, app.secureStorage.getDeviceInfo())
        if (withCard) BackendServer.backend().seedCard(mobile, CARD, 12, 2040)
        // Logs in through the repository rather than the screens; this leaves the network host's
        // token set, which later tests check for and read.
        runBlocking { app.paymentRepository.login(mobile, PASSWORD) }
        // The stored identity is the saved login.
        // aLinkOpenedWithAStoredLoginButNoSessionGoesThroughThePinFirst sets only this key, with
        // no session, and is sent through the PIN screen.
        app.secureStorage.preferences.putValue("identity", mobile)
        // The gift-card splash is a job of its own; it is not in the way here.
        if (giftCardPrompted) app.secureStorage.preferences.putValue("giftCardPrompted", true)
        return mobile
    }

    /** Starts the activity of the intent and follows the activities it hands over to until one stays. */
    private fun launch(first: Intent): Activity {
        // Clears the cached AndroidViewModelFactory singleton by reflection, so this launch's view
        // models are built for the current application and not for a factory cached in an earlier
        // test.
        val factory = ViewModelProvider.AndroidViewModelFactory::class.java.getDeclaredField("_instance")
        factory.isAccessible = true
        factory.set(null, null)
        var intent: Intent? = first
        while (intent != null) {
            @Suppress("UNCHECKED_CAST")
            val type = Class.forName(intent.component!!.className) as Class<out Activity>
            // Creates the activity only. One that finishes during create, as a launcher handing
            // over does, is never started, and the loop follows the intent it started.
            val controller = Robolectric.buildActivity(type, intent).create()
            if (!controller.get().isFinishing) {
                // Brings the screen to resumed and visible, and records its controller before
                // idling, so a later step can reach it.
                val shown = controller.start().postCreate(null).resume().visible().get()
                controllers[shown] = controller
                // Runs the main-looper tasks posted during resume; a screen that hands over in one
                // of them is finishing afterwards and the loop moves on.
                idle()
                if (!shown.isFinishing) return shown
            }
            // nextStartedActivity takes the recorded intent off the list; when nothing was started
            // it is null and the loop ends with the AssertionError below. For example, Splash
            // finishes and starts Home, and Home stays and is returned.
            intent = shadowOf(controller.get()).nextStartedActivity
        }
        throw AssertionError("nothing stayed on screen")
    }

    /**
     * Runs every main-looper task that is due now but not delayed ones; tests that need those
     * advance the clock with idleFor.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun <T> waitFor(what: String, value: () -> T?): T = EntrySteps.waitForValue(what, value)

    /**
     * The fragment in home's container, which is the selected tab; null while none is attached.
     */
    private fun tab(home: HomeActivity): Fragment? =
        home.supportFragmentManager.findFragmentById(R.id.fragmentContainer)

    private fun home(): HomeActivity {
        val shown = launch(Intent(app, SplashActivity::class.java))
        assertTrue("shown: $shown", shown is HomeActivity)
        return shown as HomeActivity
    }

    private fun select(home: HomeActivity, item: Int) {
        // Setting selectedItemId goes through the navigation's selection listener as a tap would,
        // and the idle lets the resulting fragment change commit.
        home.findViewById<BottomNavigationView>(R.id.navigation).selectedItemId = item
        idle()
    }

    /** The home feed's tiles as laid out on a tall screen. */
    private fun feed(home: HomeActivity): List<View> =
        EntrySteps.laidOut(tab(home)!!.requireView().findViewById(R.id.list)!!)

    /**
     * ifEmpty { null } makes an empty list count as not yet loaded, so waitFor keeps asking until
     * tiles are laid out.
     */
    private fun loadedFeed(home: HomeActivity) = waitFor("the home feed") { feed(home).ifEmpty { null } }

    /**
     * The Things tiles in feed order; the tests treat index 0 as Little Things (boost and barcode
     * buttons) and index 1 as Big Things.
     */
    private fun things(home: HomeActivity) = loadedFeed(home).filterIsInstance<ThingsTileView>()

    /**
     * Both text helpers fail on !! when the id has no view under the given root.
     */
    private fun text(view: View, id: Int) = view.findViewById<TextView>(id)!!.text.toString()

    private fun text(activity: Activity, id: Int) = activity.findViewById<TextView>(id)!!.text.toString()

    @Test
    fun homeFeedShowsTheAvailableAmountsFromTheServer() {
        val mobile = loggedIn()
        // One 500 purchase made today; the last argument counts days back, as the overdue test's
        // 20 shows.
        BackendServer.backend().seedPurchase(mobile, "LITTLE_THINGS", 500.0, "Northwind", 0)
        val home = home()
        assertTrue(tab(home) is HomeFragment)
        // The previews above the feed wait, hidden, until the full tiles have scrolled away
        assertTrue(listOf(R.id.littleThingsPreview, R.id.bigThingsPreview).none { home.findViewById<View>(it).isShown })
        val tiles = things(home)
        // Exactly two Things tiles: Little Things first, Big Things second.
        assertEquals(2, tiles.size)
        // Each tile's shown views lie apart, none drawn on another
        tiles.forEach { tile -> assertEquals(emptyList<String>(), EntrySteps.overlaps(listOf(R.id.title, R.id.amount, R.id.availableLabel, R.id.boostButton,
                R.id.barcodeButton, R.id.addCardButton, R.id.bigThingsButton, R.id.bigThingsOfferTitle, R.id.bigThingsOffer).map { tile.findViewById(it) })) }
        // 2,000 wallet limit less the 500 purchase; no Big Things limit yet
        assertEquals("\$1,500.00", text(tiles[0], R.id.amount))
        // The tiles' words: the amount's label and, with a valid card, the barcode's way in
        assertEquals(home.getString(R.string.label_available), text(tiles[0], R.id.availableLabel))
        assertEquals(home.getString(R.string.label_shop_instore_with_barcode), text(tiles[0], R.id.barcodeButton))
        assertEquals(home.getString(R.string.label_big_things), text(tiles[1], R.id.bigThingsOfferTitle))
        val feed = loadedFeed(home)
        // The purchase is from today, so no repayment has fallen due yet.
        assertTrue("no overdue tile: $feed", feed.none { it is OverdueTileView })
        // Something is outstanding, so the balance tile is there; a valid card, so no add-card banner
        assertTrue(feed.any { it.javaClass.simpleName == "BalanceTileView" })
        assertTrue(feed.none { it.javaClass.simpleName == "AddCardTileView" })
        // single fails unless the feed holds exactly one gift-card tile.
        val giftCard = feed.single { it.javaClass.simpleName == "GiftCardTileView" }
        assertEquals(home.getString(R.string.label_buy_gift_card), text(giftCard, R.id.buyGiftCardPrimary))
        assertTrue(giftCard.findViewById<View>(R.id.buyGiftCardPrimary).isShown)
        // Gift cards are on for everyone (above); BPay once a valid card is on the account
        assertTrue(feed.any { it.id == R.id.content && it.javaClass == android.widget.FrameLayout::class.java })
    }

    @Test
    fun aRecentPurchasePromptsForAReviewOnceInThreeMonths() {
        val mobile = loggedIn()
        // The feed's review check, not the one after the first screen's settings refresh (RemoteSettingsTest)
        app.secureStorage.needsRefresh = false
        // A purchase made today counts as recent, which is what raises the review prompt once the
        // feed loads.
        BackendServer.backend().seedPurchase(mobile, "LITTLE_THINGS", 50.0, "Northwind", 0)
        val home = home()
        loadedFeed(home)
        val prompt = ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog
        assertTrue(prompt.isShowing)
        assertEquals(home.getString(R.string.label_enjoying_humm),
                prompt.findViewById<TextView>(androidx.appcompat.R.id.alertTitle)!!.text.toString())
        // The neutral button is one way out; the session check below follows from it.
        prompt.getButton(android.content.DialogInterface.BUTTON_NEUTRAL).performClick()
        idle()
        assertFalse(prompt.isShowing)

        // Every way out of the prompt ends the session (the stored login stays); after logging in
        // again the home feed loads again, with no second prompt
        assertNull(app.networkHost.token)
        // The prompt ended the session, so the test logs in again before asking the feed to
        // reload.
        runBlocking { app.paymentRepository.login(mobile, PASSWORD) }
        // Clears the last dialog, so the final assertNull sees only a dialog raised by the reload.
        ShadowDialog.reset()
        val model = HomeFragment.viewModel(tab(home) as HomeFragment)
        val before = model.dataSource.value
        runBlocking { app.paymentRepository.invalidateCache(au.com.lanvobex.humm.PaymentRepository.CacheType.FINANCIAL) }
        // Waits for a new object (!==), not unequal content, since the reloaded data could equal
        // the old.
        waitFor("the reloaded feed") { model.dataSource.value !== before }
        assertTrue(model.dataSource.value!!.recentlyMadePurchase)
        // recentlyMadePurchase is still true, so the missing prompt comes from the
        // once-in-three-months rule, not from changed data.
        assertNull(ShadowDialog.getLatestDialog())
    }

    @Test
    fun theGiftCardSplashShowsOnce() {
        // giftCardPrompted = false leaves the flag unset, so the splash is due on this first home
        // feed.
        loggedIn(giftCardPrompted = false)
        val home = home()
        loadedFeed(home)
        val splash = waitFor("the gift-card splash") { ShadowDialog.getLatestDialog() }
        assertTrue(splash.isShowing)
        assertEquals(home.getString(R.string.label_shop_gift_cards), splash.findViewById<TextView>(R.id.giftCardSplashPrimary).text.toString())
        assertNotNull(splash.findViewById<android.widget.ImageView>(R.id.giftCardSplashClear).drawable)
        // The flag is already stored while the splash shows, before the customer clears it.
        assertTrue(app.secureStorage.preferences.getValueOrDefault("giftCardPrompted", Boolean::class, false))
        splash.findViewById<View>(R.id.giftCardSplashClear).performClick()
        assertFalse(splash.isShowing)

        ShadowDialog.reset()
        val model = HomeFragment.viewModel(tab(home) as HomeFragment)
        val before = model.dataSource.value
        // Reloads through the view model itself instead of invalidating a repository cache.
        model.loadData()
        waitFor("the reloaded feed") { model.dataSource.value !== before }
        // With the flag stored, the reload sets promptGiftCard to false and no second splash
        // appears.
        assertFalse(model.dataSource.value!!.promptGiftCard)
        assertNull(ShadowDialog.getLatestDialog())
    }

    @Test
    fun withoutACardTheFeedAsksForOne() {
        // No card is seeded for this customer.
        loggedIn(withCard = false)
        // The banner variant the launch's remote settings name
        RemoteSettingsTest.serve(mapOf("addCardBanner" to "B"))
        val feed = loadedFeed(home())
        val banner = feed.single { it.javaClass.simpleName == "AddCardTileView" }
        assertEquals(View.VISIBLE, banner.findViewById<View>(R.id.addCardBannerB).visibility)
        assertEquals(View.GONE, banner.findViewById<View>(R.id.addCardBannerA).visibility)
        // Without a valid card there is no balance tile, the reverse of the first test.
        assertTrue(feed.none { it.javaClass.simpleName == "BalanceTileView" })
        // No valid card, no gift card: the tile explains the limit, with its buttons
        feed.single { it.javaClass.simpleName == "GiftCardTileView" }.performClick()
        // The tap on the gift-card tile raises the limit dialog, not a purchase.
        val limit = ShadowDialog.getLatestDialog()
        assertTrue(limit.isShowing)
        assertEquals(limit.context.getString(R.string.gift_card_limit_title), limit.findViewById<TextView>(R.id.dialogTitle).text.toString())
        assertNotNull(limit.findViewById<View>(R.id.dialogIcon).background)
        assertEquals(limit.context.getString(R.string.label_ok), limit.findViewById<TextView>(R.id.giftCardLimitPrimary).text.toString())
        limit.findViewById<TextView>(R.id.giftCardLimitSecondary).apply {
            assertEquals(limit.context.getString(R.string.label_cancel), text.toString())
            performClick()
        }
        assertFalse(limit.isShowing)
    }

    @Test
    fun overdueRepaymentsShowTheOverdueTile() {
        val mobile = loggedIn()
        // Fortnightly repayments from 20 days ago: the first fell due 6 days ago
        BackendServer.backend().seedPurchase(mobile, "LITTLE_THINGS", 500.0, "Northwind", 20)
        // The purchase dates from 20 days back, so one repayment is past due.
        val home = home()
        val feed = loadedFeed(home)
        val overdue = feed.filterIsInstance<OverdueTileView>().single()
        assertEquals(home.getString(R.string.label_total_amount_overdue), text(overdue, R.id.amountLabel))
        assertEquals("\$100.00", text(overdue, R.id.amount))
        assertEquals(home.getString(R.string.label_pay_now), text(overdue, R.id.payButton))
        // The balance tile stays out while overdue
        assertTrue(feed.none { it.javaClass.simpleName == "BalanceTileView" })
        // No gift card while overdue: the gift-card tile keeps its title, where a tap explains the limit
        val giftCard = feed.single { it.javaClass.simpleName == "GiftCardTileView" }
        // While overdue, the buy button is hidden and the tile's title shows in its place.
        assertFalse(giftCard.findViewById<View>(R.id.buyGiftCardPrimary).isShown)
        assertTrue(giftCard.findViewById<View>(R.id.giftCardTitle).isShown)
        assertEquals(home.getString(R.string.label_gift_cards), text(giftCard, R.id.giftCardTitle))
    }

    /** Plays the upgrade web page: takes the form the app posted and sends the app where the page answers. */
    private fun answerUpgradePage(upgrade: UpgradeActivity): Map<String, String> {
        val web = upgrade.findViewById<WebView>(R.id.web)
        val page = Shadow.extract<PostRecordingWebView>(web)
        val form = form(page.postedData!!)
        val answer = BackendServer.backend().upgradePage(page.postedUrl!!, form)
        // true means the app handled the address itself instead of letting the page load it.
        assertTrue(page.webViewClient.shouldOverrideUrlLoading(web, webRequest(answer)))
        idle()
        return form
    }

    @Test
    fun bigThingsPreApprovalIsApprovedAndTheHomeFeedShowsTheNewLimit() {
        loggedIn()
        val home = home()
        assertEquals(home.getString(R.string.label_apply), text(things(home)[1], R.id.bigThingsButton))
        // Index 1 is the Big Things tile, whose button reads Apply before any approval.
        things(home)[1].findViewById<Button>(R.id.bigThingsButton).performClick()
        val apply = launch(started(home, ApplyForBigThingsActivity::class.java))
        apply.findViewById<EditText>(R.id.amount).setText("3000")
        // Advances the looper clock a second, so tasks delayed after the amount changes run before
        // Next is pressed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertEquals(home.getString(R.string.label_apply), text(apply, R.id.nextButton))
        apply.findViewById<Button>(R.id.nextButton).performClick()
        idle()
        // started takes the intent the apply screen started; the apply screen has finished by
        // then.
        val upgrade = launch(started(apply, UpgradeActivity::class.java)) as UpgradeActivity
        assertTrue(apply.isFinishing)

        val form = answerUpgradePage(upgrade)
        // The typed amount reaches the posted form as the string "3000" under Amount.
        assertEquals("3000", form["Amount"])
        assertEquals(upgrade.getString(R.string.label_congrats), text(upgrade, R.id.header))
        assertEquals(upgrade.getString(R.string.label_your_big_things_limit_approved), text(upgrade, R.id.subtitle))
        // The caches reload: the feed now offers the approved amount to spend on Big Things
        waitFor("the new Big Things amount") { things(home)[1].findViewById<TextView>(R.id.amount).text.toString() == "\$3,000.00" }

        // "Shop in store" goes to the barcode tab
        upgrade.findViewById<Button>(R.id.primaryButton).performClick()
        // The primary button starts HomeActivity with launchArgs that select the barcode tab, then
        // closes the upgrade screen.
        val back = shadowOf(upgrade).nextStartedActivity
        assertEquals(HomeActivity::class.java.name, back.component!!.className)
        assertEquals(R.id.navigation_barcode, back.getParcelableExtra<HomeActivity.Args>("launchArgs")!!.tabItemId)
        assertTrue(upgrade.isFinishing)
    }

    @Test
    fun aBoostTheCustomerCantHaveYetIsDeclined() {
        loggedIn()
        val home = home()
        assertEquals(home.getString(R.string.label_boost), text(things(home)[0], R.id.boostButton))
        // Index 0 is the Little Things tile, which carries the boost button.
        things(home)[0].findViewById<Button>(R.id.boostButton).performClick()
        val boost = launch(started(home, BoostLittleThingsActivity::class.java))
        assertEquals(home.getString(R.string.label_apply), text(boost, R.id.nextButton))
        boost.findViewById<Button>(R.id.nextButton).performClick()
        val upgrade = launch(started(boost, UpgradeActivity::class.java)) as UpgradeActivity
        val form = answerUpgradePage(upgrade)
        // A boost form carries no Amount field, unlike the Big Things form.
        assertNull(form["Amount"])
        assertEquals(upgrade.getString(R.string.label_sorry_perhaps_next_time), text(upgrade, R.id.header))
        assertEquals(upgrade.getString(R.string.label_you_cannot_receive_boost), text(upgrade, R.id.subtitle))
        // A declined upgrade hides the secondary button.
        assertEquals(View.GONE, upgrade.findViewById<View>(R.id.secondaryButton).visibility)
    }

    @Test
    fun leavingTheUpgradeFormAsksFirstAndTheFormsCancelClosesIt() {
        loggedIn()
        val home = home()
        things(home)[0].findViewById<Button>(R.id.boostButton).performClick()
        val boost = launch(started(home, BoostLittleThingsActivity::class.java))
        boost.findViewById<Button>(R.id.nextButton).performClick()
        // The intent is kept so the same upgrade screen can be opened again once the first has
        // closed.
        val intent = started(boost, UpgradeActivity::class.java)
        val upgrade = launch(intent) as UpgradeActivity
        upgrade.onBackPressed()
        idle()
        val ask = ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog
        assertEquals(upgrade.getString(R.string.upgrade_exit_prompt_message),
                ask.findViewById<TextView>(android.R.id.message)!!.text.toString())
        // Back alone only raises the prompt; the screen closes only after the positive button.
        assertFalse(upgrade.isFinishing)
        ask.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
        assertTrue(upgrade.isFinishing)

        val again = launch(intent) as UpgradeActivity
        val web = again.findViewById<WebView>(R.id.web)
        assertTrue(shadowOf(web).webViewClient.shouldOverrideUrlLoading(web, webRequest("app://upgradeCancelled")))
        assertTrue(again.isFinishing)
        // Any other link is the web page's own
        assertFalse(shadowOf(web).webViewClient.shouldOverrideUrlLoading(web, webRequest("https://cart.store.example/boost/step2")))
    }

    @Test
    fun anAmountOverTheOfferIsStoppedBeforeTheWebForm() {
        loggedIn()
        val home = home()
        things(home)[1].findViewById<Button>(R.id.bigThingsButton).performClick()
        val apply = launch(started(home, ApplyForBigThingsActivity::class.java))
        // 9999 is over the amount offered, so the error shows and no web form is started.
        apply.findViewById<EditText>(R.id.amount).setText("9999")
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        apply.findViewById<Button>(R.id.nextButton).performClick()
        idle()
        assertEquals(View.VISIBLE, apply.findViewById<View>(R.id.errorLabel).visibility)
        assertNull(shadowOf(apply).nextStartedActivity)
    }

    @Test
    @Config(shadows = [RecordingTaskStackBuilder::class])
    fun aPushedLinkOpensThePromoPage() {
        // Clears the stacks recorded by earlier tests that use the same shadow.
        RecordingTaskStackBuilder.started.clear()
        loggedIn()
        val url = "https://www.shop.example/promo/summer"
        val intent = tapped("link_url", url)
        // Created only; a home opened with a link builds the stack and finishes at once.
        val opening = Robolectric.buildActivity(HomeActivity::class.java, intent).create().get()
        assertTrue(opening.isFinishing)
        // The deep link builds the stack Home, then Promo
        val (home, promoIntent) = RecordingTaskStackBuilder.started.single().toList()
        // The recorded stack's first two intents, in order: Home, then Promo.
        assertEquals(HomeActivity::class.java.name, home.component!!.className)
        assertEquals(PromoActivity::class.java.name, promoIntent.component!!.className)
        val promo = launch(promoIntent)
        assertEquals(url, shadowOf(promo.findViewById<WebView>(R.id.webview)).lastLoadedUrl)
        // The promo page runs with JavaScript on.
        assertTrue(promo.findViewById<WebView>(R.id.webview).settings.javaScriptEnabled)
    }

    @Test
    @Config(shadows = [RecordingTaskStackBuilder::class])
    fun aLinkOpenedWithAStoredLoginButNoSessionGoesThroughThePinFirst() {
        RecordingTaskStackBuilder.started.clear()
        // Only a stored identity and no login, so there is no session. The stack ends with
        // EntryActivity, the top of a TaskStackBuilder stack, so the PIN step shows first and
        // Promo waits below it.
        app.secureStorage.preferences.putValue("identity", "0412345678")
        val url = "https://www.shop.example/promo/spring"
        val opening = Robolectric.buildActivity(HomeActivity::class.java,
                Intent(app, HomeActivity::class.java).putExtra("link_url", url)).create().get()
        assertTrue(opening.isFinishing)
        val stack = RecordingTaskStackBuilder.started.single().map { it.component!!.className }
        assertEquals(listOf(HomeActivity::class.java.name, PromoActivity::class.java.name,
                au.com.lanvobex.humm.screens.landing.EntryActivity::class.java.name), stack)
    }

    @Test
    fun aLinkPushedWhileHomeIsOpenOpensThePromoPageAndNoLinkClosesIt() {
        loggedIn()
        val home = home()
        val url = "https://www.shop.example/promo/winter"
        // newIntent reaches the open home as a notification tap would for a single-top activity.
        controllers[home]!!.newIntent(tapped("link_url", url))
        val promoIntent = started(home, PromoActivity::class.java)
        val promo = launch(promoIntent)
        assertEquals(url, shadowOf(promo.findViewById<WebView>(R.id.webview)).lastLoadedUrl)

        // A promo screen with no link finishes as soon as it is created.
        val empty = Robolectric.buildActivity(PromoActivity::class.java, Intent(app, PromoActivity::class.java)).create().get()
        assertTrue(empty.isFinishing)
    }

    @Test
    fun theShopTabLoadsTheShopPage() {
        loggedIn()
        val home = home()
        select(home, R.id.navigation_shop)
        val shop = tab(home) as ShopFragment
        val web = shop.requireView().findViewById<WebView>(R.id.shopWeb)
        val shopUrl = home.getString(R.string.app_url_shop)
        // The shop page loads with "?usage=mobile" added.
        assertEquals("$shopUrl?usage=mobile", shadowOf(web).lastLoadedUrl)

        // A shop link stays in the page; any other link goes to the browser
        shadowOf(web).webViewClient.shouldOverrideUrlLoading(web, webRequest("$shopUrl/deals"))
        // The shop link is loaded in the page with the same query added, so it stays in the web
        // view.
        assertEquals("$shopUrl/deals?usage=mobile", shadowOf(web).lastLoadedUrl)
        shadowOf(web).setCanGoBack(true)
        // Once the web view can go back, handleBack takes the back press and calls goBack once.
        assertTrue(shop.handleBack())
        assertEquals(1, shadowOf(web).goBackInvocations)
    }

    /** Opens the barcode tab and waits for the server's barcode; answers its approval token. */
    private fun barcode(home: HomeActivity): String {
        select(home, R.id.navigation_barcode)
        // The number shown under the barcode also serves as the approval token that merchantScan
        // and the push take.
        val number = tab(home)!!.requireView().findViewById<TextView>(R.id.barcodeNumber)
        return waitFor("the barcode") { number.text.toString().ifEmpty { null } }
    }

    /**
     * A notification tapped: the launcher opens with its extra and, once the remote settings have
     * answered, hands it on to home; a home screen that is open gets that intent (single top).
     */
    private fun tapped(extra: String, value: String): Intent {
        // setup brings the launcher to resumed, so its hand-over to home has already happened when
        // started reads the intent.
        val splash = Robolectric.buildActivity(SplashActivity::class.java,
                Intent(app, SplashActivity::class.java).putExtra(extra, value)).setup().get()
        return started(splash, HomeActivity::class.java)
    }

    /** The purchase notification the server pushes for this barcode, tapped while home is open. */
    private fun push(home: HomeActivity, token: String) {
        // Delivers the tapped notification's intent to the open home, then idles so home can
        // react.
        controllers[home]!!.newIntent(tapped("approvalToken", token))
        idle()
    }

    @Test
    fun merchantScanThenConfirmShowsTheApprovedStatus() {
        val mobile = loggedIn()
        val home = home()
        val token = barcode(home)
        // The push comes early: nothing is pending yet, so the controller keeps polling
        push(home, token)
        // Gives work off the main looper time to finish before idle runs what it posted back.
        Thread.sleep(300)
        idle()
        // No purchase is pending yet, so no screen is started.
        assertNull(shadowOf(home).nextStartedActivity)

        // CONFIRMATION_REQUIRED is the outcome that waits for the customer to confirm.
        assertEquals("CONFIRMATION_REQUIRED", BackendServer.backend().merchantScan(token, 120.0, "Northwind Store", "Shoes"))
        // The controller's next polls (every 15 s) find the purchase
        val next = waitFor("the confirm screen") {
            // Each try moves the clock fifteen seconds, so the next poll is due.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(15))
            shadowOf(home).nextStartedActivity
        }
        assertEquals(ConfirmLittlePurchaseActivity::class.java.name, next.component!!.className)
        val confirm = launch(next)
        assertEquals("Northwind Store", text(confirm, R.id.merchantName))
        assertEquals("\$120.00", text(confirm, R.id.amount))

        confirm.findViewById<Button>(R.id.confirmButton).performClick()
        val status = launch(started(confirm, StatusActivity::class.java))
        assertTrue(confirm.isFinishing)
        assertEquals(status.getString(R.string.label_purchase_approved_up_and_humming), text(status, R.id.header))
        assertEquals(View.GONE, status.findViewById<View>(R.id.subtitle).visibility)

        // The call to action opens the new purchase, which the server now holds
        status.findViewById<Button>(R.id.cta).performClick()
        // The call to action starts PurchaseDetailsActivity with the purchase in launchArgs.
        val details = shadowOf(status).nextStartedActivity
        assertEquals(PurchaseDetailsActivity::class.java.name, details.component!!.className)
        val purchase = details.getParcelableExtra<PurchaseDetailsActivity.Args>("launchArgs")!!.purchase
        // Asks the buyer API for purchases of every product mode and status, newest first; the
        // single result must be the purchase just confirmed.
        val held = runBlocking { app.paymentRepository.networkService.callBuyerApi { it.fetchPurchases(
                au.com.lanvobex.humm.TransactionRequest(au.com.lanvobex.humm.ProductMode.ALL,
                        au.com.lanvobex.humm.StatusFilter.ALL, au.com.lanvobex.humm.SortOrder.DESC, 5, 0)) }.results }
        assertEquals(held.single().transactionId, purchase.transactionId)
        assertEquals(120.0, held.single().purchaseAmount, 0.001)
        assertTrue(status.isFinishing)

        // Back on the home screen after a purchase, the home tab shows
        controllers[home]!!.pause().resume()
        // Pausing and resuming home stands in for coming back to it, after which the home tab is
        // selected.
        idle()
        assertTrue("tab: ${tab(home)}", tab(home) is HomeFragment)
        assertNotNull(mobile)
    }

    @Test
    fun withLittleThingsSpentABigThingsPurchaseIsConfirmedOnItsOwnScreen() {
        val mobile = loggedIn()
        // A 2,000 purchase uses the whole 2,000 Little Things limit, so the next purchase falls to
        // Big Things.
        BackendServer.backend().seedPurchase(mobile, "LITTLE_THINGS", 2000.0, "Northwind", 0)
        // Big Things pre-approved through the upgrade page with this session
        assertEquals("approved", BackendServer.backend().upgradePage("https://cart.store.example/preapproval",
                mapOf("LoginToken" to app.networkHost.token!!, "ApprovedUrl" to "approved", "DeclinedUrl" to "declined",
                        "Amount" to "3000")))
        // A review dated today keeps the review prompt out of the way of this flow.
        app.secureStorage.preferences.putValue("lastReview", java.time.LocalDate.now().toString())
        val home = home()
        val token = barcode(home)
        assertEquals("CONFIRMATION_REQUIRED", BackendServer.backend().merchantScan(token, 1000.0, "Northwind Store", "Sofa"))
        push(home, token)
        // With Little Things spent, the push opens ConfirmBigPurchaseActivity instead of the
        // Little Things confirm screen.
        val confirm = launch(started(home, au.com.lanvobex.humm.screens.barcode.ConfirmBigPurchaseActivity::class.java))
        assertEquals(confirm.getString(R.string.label_confirm_big_purchase), text(confirm, R.id.title))
        assertEquals("\$1,000.00", text(confirm, R.id.amount))
        // A 10% deposit today, then the repayments
        assertTrue(text(confirm, R.id.deposit), text(confirm, R.id.deposit).startsWith("\$100.00"))
        confirm.findViewById<Button>(R.id.confirmButton).performClick()
        val status = launch(started(confirm, StatusActivity::class.java))
        assertEquals(status.getString(R.string.label_purchase_approved_up_and_humming), text(status, R.id.header))
        // Expects the approved 3,000 less 900, which is the 1,000 purchase after its 100 deposit,
        // less a further 30.
        waitFor("the new Big Things amount") { app.paymentRepository.financialCache.value?.premiumBalanceAvailable }
                .let { assertEquals(3000.0 - 900.0 - 30.0, it, 0.001) }
    }

    @Test
    fun aPurchaseOverTheLimitIsDeclinedAndShowsTheFailedStatus() {
        loggedIn()
        val home = home()
        // The Little Things tile's barcode button opens the barcode tab
        things(home)[0].findViewById<Button>(R.id.barcodeButton).performClick()
        // The barcode button switches to the barcode tab and passes BarcodeFragment.Args(true) as
        // launchArgs.
        idle()
        assertTrue("tab: ${tab(home)}", tab(home) is au.com.lanvobex.humm.screens.barcode.BarcodeFragment)
        assertEquals(au.com.lanvobex.humm.screens.barcode.BarcodeFragment.Args(true),
                tab(home)!!.requireArguments().getParcelable<android.os.Parcelable>("launchArgs"))
        val token = barcode(home)
        // 2,500 is over the customer's limit, so the scan is declined.
        assertEquals("DECLINED", BackendServer.backend().merchantScan(token, 2500.0, "Northwind Store", "TV"))
        push(home, token)
        val status = launch(started(home, StatusActivity::class.java))
        assertEquals(status.getString(R.string.label_there_is_a_problem_with_your_payment), text(status, R.id.header))
        assertEquals(status.getString(R.string.label_issues_check_and_retry_payment), text(status, R.id.subtitle))
        // The failed status hides the call to action and leaves only Done, which closes it.
        assertEquals(View.GONE, status.findViewById<View>(R.id.cta).visibility)
        assertEquals(status.getString(R.string.label_done), text(status, R.id.nextButton))
        status.findViewById<Button>(R.id.nextButton).performClick()
        assertTrue(status.isFinishing)
    }

    @Test
    fun theCustomerDecliningClosesTheConfirmScreenWithoutAStatus() {
        loggedIn()
        val home = home()
        val token = barcode(home)
        BackendServer.backend().merchantScan(token, 80.0, "Northwind Store", "Socks")
        push(home, token)
        val confirm = launch(started(home, ConfirmLittlePurchaseActivity::class.java))
        confirm.findViewById<Button>(R.id.cancelButton).performClick()
        waitFor("the confirm screen to close") { confirm.isFinishing }
        // Cancelling closes the confirm screen and starts no status screen.
        assertNull(shadowOf(confirm).nextStartedActivity)
        // The server no longer takes a confirmation for it
        val again = runBlocking {
            // runCatching keeps a failed call as a Result; getOrThrow rethrows its exception, so
            // that failure shows itself instead of a wrong outcome.
            runCatching { app.paymentRepository.networkService.callBuyerApi { it.getPendingPurchase(token) } }
        }
        assertEquals(au.com.lanvobex.humm.TransactionOutcome.CANCELLED, again.getOrThrow().outcome)
    }

    @Test
    fun theBarcodeExpiryWarningShowsOnTheThirtiethTick() {
        loggedIn()
        val home = home()
        barcode(home)
        val message = tab(home)!!.requireView().findViewById<TextView>(R.id.message)
        val warning = home.getString(R.string.label_barcode_expiry_warning)
        // Not at once: the countdown ticks each second and warns on its 30th tick
        assertEquals("", message.text.toString())
        // Thirty-one seconds covers the thirtieth tick with one to spare.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31))
        assertEquals(warning, message.text.toString())
    }

    @Test
    fun aFailedStartOnADeviceWithoutPlayServicesOffersToGetThem() {
        loggedIn()
        // The startup error and pending route are set before the launcher runs, so it sends the
        // customer to FailureActivity.
        app.startupError = IllegalStateException("The purchase service could not start.")
        app.pendingRoute = FailureActivity::class.java
        val shown = launch(Intent(app, SplashActivity::class.java))
        assertTrue("shown: $shown", shown is FailureActivity)
        // Robolectric's device has no Play services: the library's own dialog offers to get them
        val offer = (shown as FailureActivity).supportFragmentManager.findFragmentByTag("GooglePlayServicesErrorDialog")
        // Without the PlayServicesPresent shadow, the library's error dialog fragment is what
        // shows.
        assertNotNull(offer)
    }

    /**
     * Robolectric only applies shadows to instrumented classes, so the Play services package is
     * listed for PlayServicesPresent to take effect.
     */
    @Test
    @Config(shadows = [PlayServicesPresent::class], instrumentedPackages = ["com.google.android.gms.common"])
    fun aFailedStartShowsItsErrorAndCloseShutsTheAppDown() {
        loggedIn()
        app.startupError = IllegalStateException("The purchase service could not start.")
        app.pendingRoute = FailureActivity::class.java
        val shown = launch(Intent(app, SplashActivity::class.java))
        assertTrue("shown: $shown", shown is FailureActivity)
        val dialog = ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog
        assertTrue(dialog.isShowing)
        assertEquals("The purchase service could not start.",
                dialog.findViewById<TextView>(android.R.id.message)!!.text.toString())
        dialog.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
        // The positive button kills the app's own process.
        assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()))
    }

    @Test
    @Config(shadows = [PlayServicesPresent::class], instrumentedPackages = ["com.google.android.gms.common"])
    fun theFailureScreenWithNoErrorRelaunchesTheApp() {
        // With no startup error, the failure screen starts SplashActivity, which is read from the
        // application's started activities.
        app.startupError = null
        launch(Intent(app, FailureActivity::class.java))
        val next = shadowOf(app).nextStartedActivity
        assertEquals(SplashActivity::class.java.name, next.component!!.className)
    }
}
