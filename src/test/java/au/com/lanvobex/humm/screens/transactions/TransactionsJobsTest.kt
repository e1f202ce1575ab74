package au.com.lanvobex.humm.screens.transactions

import android.app.Activity
import android.content.Intent
import android.os.Looper
import androidx.appcompat.app.AlertDialog
import org.robolectric.shadows.ShadowDialog
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import au.com.lanvobex.humm.screens.home.views.OverdueTileView
import android.widget.Button
import android.widget.TextView
import au.com.lanvobex.humm.screens.transactions.views.PurchaseTileView
import au.com.lanvobex.humm.FlexiApp
import au.com.lanvobex.humm.ProductMode
import au.com.lanvobex.humm.Purchase
import au.com.lanvobex.humm.Repayment
import au.com.lanvobex.humm.SortOrder
import au.com.lanvobex.humm.StatusFilter
import au.com.lanvobex.humm.TransactionRequest
import au.com.lanvobex.humm.backend.BackendServer
import au.com.lanvobex.humm.fetchPurchases
import au.com.lanvobex.humm.screens.home.HomeActivity
import au.com.lanvobex.humm.screens.landing.EntrySteps
import au.com.lanvobex.humm.screens.landing.EntrySteps.started
import au.com.lanvobex.humm.screens.landing.SplashActivity
import au.com.lanvobex.humm.screens.landing.StartFlowTest
import au.com.lanvobex.humm.screens.shared.StatusActivity
import au.com.lanvobex.humm.screens.shared.views.ProgressButton
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.bottomnavigation.BottomNavigationView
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
 * The transactions jobs from a logged-in start against the backend stand-in: each test
 * seeds its own customer, card and purchases, logs in through the app's repository and drives the
 * screens the transactions tab reaches; what the server holds afterwards is read back through the
 * app's own API calls.
 */
@RunWith(RobolectricTestRunner::class)
class TransactionsJobsTest {

    companion object {
        const val PASSWORD = "Secret-123"

        @BeforeClass
        @JvmStatic
        fun startBackend() {
            BackendServer.start()
        }
    }

    private val app get() = RuntimeEnvironment.getApplication() as FlexiApp

    private fun loggedIn() = EntrySteps.loggedIn(PASSWORD)

    private fun launch(first: Intent): Activity = StartFlowTest.launch(first)

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun <T> waitFor(what: String, value: () -> T?): T = EntrySteps.waitForValue(what, value)

    /** Logs in, opens home and selects the transactions tab. */
    private fun transactionsTab(): Pair<HomeActivity, TransactionsFragment> {
        val home = launch(Intent(app, SplashActivity::class.java)) as HomeActivity
        home.findViewById<BottomNavigationView>(R.id.navigation).selectedItemId = R.id.navigation_transactions
        idle()
        val fragment = home.supportFragmentManager.findFragmentById(R.id.fragmentContainer) as TransactionsFragment
        return home to fragment
    }

    /** The transactions tab that lists the given status, once it is there. */
    private fun tab(fragment: TransactionsFragment, status: StatusFilter): TransactionsTabFragment? =
        fragment.childFragmentManager.fragments.filterIsInstance<TransactionsTabFragment>().firstOrNull { it.viewModel.statusFilter == status }

    /** The loaded records of the transactions tab that lists the given status. */
    /**
     * A customer with a purchase's upcoming repayments on the transactions tab, and the intent that
     * opens them to be paid together, as the tab's menu passes them: the loaded page, and the
     * request of the next one.
     */
    private fun payingTogether(): Pair<Intent, List<Repayment>> {
        val mobile = loggedIn()
        BackendServer.backend().seedPurchase(mobile, "LITTLE_THINGS", 500.0, "Northwind", 0)
        val (home, fragment) = transactionsTab()
        val upcoming = records(fragment, StatusFilter.UPCOMING).map { it as Repayment }
        val request = TransactionRequest(ProductMode.ALL, StatusFilter.UPCOMING, SortOrder.ASC, 50, 1)
        return Intent(home, MultiplePaymentsActivity::class.java)
                .putExtra("launchArgs", MultiplePaymentsActivity.Args(request, upcoming)) to upcoming
    }

    private fun records(fragment: TransactionsFragment, status: StatusFilter): List<Any> = waitFor("the $status tab") {
        tab(fragment, status)?.viewModel?.transactions?.toList()?.ifEmpty { null }
    }

    private fun serverRepayments(status: StatusFilter): List<Repayment> = runBlocking {
        app.paymentRepository.fetchRepayments(TransactionRequest(ProductMode.ALL, status, SortOrder.ASC, 50, 0)).results
    }

    @Test
    fun theTransactionsTabListsPurchasesUpcomingAndPaidFromTheServer() {
        val mobile = loggedIn()
        BackendServer.backend().seedPurchase(mobile, "LITTLE_THINGS", 500.0, "Northwind", 0)
        BackendServer.backend().seedPurchase(mobile, "LITTLE_THINGS", 200.0, "Southwind", 3)
        val (_, fragment) = transactionsTab()
        val purchases = records(fragment, StatusFilter.ALL).map { it as Purchase }
        assertEquals(listOf("Southwind", "Northwind").sorted(), purchases.map { it.merchantName }.sorted())
        val upcoming = records(fragment, StatusFilter.UPCOMING).map { it as Repayment }
        assertEquals(serverRepayments(StatusFilter.UPCOMING).map { it.paymentReference }, upcoming.map { it.paymentReference })
        assertTrue(upcoming.all { it.canMakePayment })
        // The mode picker's titles and arrow, and the upcoming tiles' pay word
        val modes = fragment.requireView().findViewById<View>(R.id.productMode)
        assertEquals(listOf(R.string.label_all, R.string.label_little_things, R.string.label_big_things).map { app.getString(it) },
                listOf(R.id.titleAll, R.id.titleLittle, R.id.titleBig).map { modes.findViewById<TextView>(it).text.toString() })
        assertTrue(modes.findViewById<android.widget.ImageView>(R.id.icon).drawable != null)
        val tile = waitFor("an upcoming tile") { rows(fragment, StatusFilter.UPCOMING).firstOrNull { it.findViewById<View>(R.id.payButton) != null } }
        assertEquals(app.getString(R.string.label_pay_now), tile.findViewById<TextView>(R.id.payButton).text.toString())
        // An upcoming tile's words and pay button lie apart, none drawn on another
        assertEquals(emptyList<String>(), EntrySteps.overlaps(listOf(R.id.date, R.id.name, R.id.reference, R.id.amount, R.id.payButton).map { tile.findViewById(it) }))
    }

    @Test
    fun payingARepaymentWithTheCardShowsTheStatusAndTheServerRecordsIt() {
        val mobile = loggedIn()
        BackendServer.backend().seedPurchase(mobile, "LITTLE_THINGS", 500.0, "Northwind", 0)
        val (home, fragment) = transactionsTab()
        val first = records(fragment, StatusFilter.UPCOMING).map { it as Repayment }.first()
        // The upcoming tile's pay action (TransactionTileView.Item) opens the payment screen with it
        val pay = launch(Intent(home, PaymentActivity::class.java).putExtra("launchArgs", PaymentActivity.Args(listOf(first))))
        val button = pay.findViewById<ProgressButton>(R.id.payButton).button
        waitFor("a card to pay with") { button.isEnabled }
        assertEquals(app.getString(R.string.label_pay_now), button.text.toString())
        assertEquals(app.getString(R.string.label_add_a_new_card), pay.findViewById<TextView>(R.id.addCardButton).text.toString())
        assertTrue(pay.findViewById<android.widget.ImageView>(R.id.cardEditButton).drawable != null)
        button.performClick()
        val status = launch(started(pay, StatusActivity::class.java))
        assertTrue(pay.isFinishing)
        assertEquals(StatusActivity.Status2.PAYMENT_RECEIVED,
                status.intent.getParcelableExtra<StatusActivity.Args>("launchArgs")!!.status)
        val paid = serverRepayments(StatusFilter.PAID)
        assertTrue("paid: $paid", paid.any { it.paymentReference == first.paymentReference && it.receiptNumber != null })
        assertTrue(serverRepayments(StatusFilter.UPCOMING).none { it.paymentReference == first.paymentReference })
    }

    @Test
    fun payingTheOverdueRepaymentsFromTheHomeTileClearsTheOverdue() {
        val mobile = loggedIn()
        // Fortnightly repayments from 20 days ago: the first fell due 6 days ago
        BackendServer.backend().seedPurchase(mobile, "LITTLE_THINGS", 500.0, "Northwind", 20)
        val home = launch(Intent(app, SplashActivity::class.java)) as HomeActivity
        val list = home.supportFragmentManager.findFragmentById(R.id.fragmentContainer)!!.requireView()
                .findViewById<RecyclerView>(R.id.list)
        val overdue = waitFor("the overdue tile") {
            EntrySteps.laidOut(list).firstOrNull { it is OverdueTileView }
        }
        overdue.performClick()
        val collections = launch(started(home, CollectionsPaymentActivity::class.java))
        val args = collections.intent.getParcelableExtra<CollectionsPaymentActivity.Args>("launchArgs")!!
        assertEquals(1, args.overduePayments.size)
        val button = collections.findViewById<ProgressButton>(R.id.collectionsPayButton).button
        waitFor("a card to pay with") { button.isEnabled }
        button.performClick()
        val status = launch(started(collections, StatusActivity::class.java))
        assertTrue(collections.isFinishing)
        assertEquals(StatusActivity.Status2.PAYMENT_RECEIVED,
                status.intent.getParcelableExtra<StatusActivity.Args>("launchArgs")!!.status)
        assertTrue(serverRepayments(StatusFilter.UPCOMING).none { it.isOverdue })
        val summary = runBlocking { app.paymentRepository.financialCache.load() }
        assertTrue(!summary.isOverdue)
    }

    /** The rows the list of the given tab shows, laid out. */
    private fun rows(fragment: TransactionsFragment, status: StatusFilter): List<View> =
        EntrySteps.laidOut(tab(fragment, status)!!.requireView().findViewById(R.id.list))

    /** The move buttons the upcoming tiles show, in list order. */
    private fun moves(fragment: TransactionsFragment) =
        rows(fragment, StatusFilter.UPCOMING).mapNotNull { it.findViewById<View>(R.id.moveButton) }.filter { it.isShown }

    @Test
    fun aMovableRepaymentIsMovedFromItsTileToTheChosenDay() {
        val mobile = loggedIn()
        BackendServer.backend().seedPurchase(mobile, "LITTLE_THINGS", 500.0, "Northwind", 0)
        val (_, fragment) = transactionsTab()
        val movable = records(fragment, StatusFilter.UPCOMING).map { it as Repayment }.filter { it.canMovePayment }
        // Each tile offers the move as the server says: the first tile with one is the first movable repayment
        assertEquals(movable.size, waitFor("the move buttons") { moves(fragment).ifEmpty { null } }.size)
        moves(fragment).first().performClick()
        idle()
        val reschedule = tab(fragment, StatusFilter.UPCOMING)!!.childFragmentManager.fragments.filterIsInstance<RescheduleDialog>().single()
        assertEquals(movable.first(), reschedule.viewModel.repayment)
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertTrue(dialog.isShowing)
        // The days on offer run from the earliest move date, one day after the due date
        assertTrue(dialog.listView.adapter.getItem(0).toString(), dialog.listView.adapter.getItem(0).toString().contains("+1"))
        dialog.listView.performItemClick(null, 2, 2)
        val chosen = reschedule.viewModel.dateOptions.values.toList()[2]
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        waitFor("the dialog to close") { !dialog.isShowing }
        val moved = serverRepayments(StatusFilter.UPCOMING).single { it.paymentReference == movable.first().paymentReference }
        assertEquals(chosen, moved.dueDate)
        // Moved once, the repayment is fixed: the reloaded list offers its move no more
        assertTrue(!moved.canMovePayment)
        waitFor("the list to reload") { moves(fragment).size == movable.size - 1 }
    }

    @Test
    fun theDaysOnOfferCountRightAcrossADaylightSavingChange() {
        // Sydney, where the next spring-forward day (23 hours) falls in the move window of a
        // repayment due three days before it. The app's date parser is made first, in the run's own
        // zone, so that the other tests keep it.
        au.com.lanvobex.humm.GsonHolder.gson.getAdapter(java.util.Date::class.java)
        val default = java.util.TimeZone.getDefault()
        val zone = java.time.ZoneId.of("Australia/Sydney")
        java.util.TimeZone.setDefault(java.util.TimeZone.getTimeZone(zone))
        try {
            val today = java.time.LocalDate.now(zone)
            var change = zone.rules.nextTransition(java.time.Instant.now())
            while (!change.isGap || !change.dateTimeBefore.toLocalDate().minusDays(3).isAfter(today)) change = zone.rules.nextTransition(change.instant)
            val due = change.dateTimeBefore.toLocalDate().minusDays(3)
            val mobile = loggedIn()
            // The first repayment falls due 14 days after the purchase
            BackendServer.backend().seedPurchase(mobile, "LITTLE_THINGS", 500.0, "Northwind", java.time.temporal.ChronoUnit.DAYS.between(due.minusDays(14), today).toInt())
            val (_, fragment) = transactionsTab()
            waitFor("the move buttons") { moves(fragment).ifEmpty { null } }.first().performClick()
            idle()
            val reschedule = tab(fragment, StatusFilter.UPCOMING)!!.childFragmentManager.fragments.filterIsInstance<RescheduleDialog>().single()
            val offsets = reschedule.viewModel.dateOptions.keys.map { Regex("""\(\+(\d+) day""").find(it)!!.groupValues[1].toInt() }
            assertEquals((1..14).toList(), offsets)
        } finally {
            java.util.TimeZone.setDefault(default)
        }
    }

    /** Pays with the card the payment screen picks and returns the status screen it hands over to. */
    private fun payOnPaymentScreen(pay: Activity): StatusActivity.Args {
        val button = pay.findViewById<ProgressButton>(R.id.payButton).button
        waitFor("a card to pay with") { button.isEnabled }
        button.performClick()
        val status = launch(started(pay, StatusActivity::class.java))
        return status.intent.getParcelableExtra("launchArgs")!!
    }

    @Test
    fun purchaseDetailsShowTheScheduleAndPayOffOpensThePaymentForTheRest() {
        val mobile = loggedIn()
        BackendServer.backend().seedPurchase(mobile, "LITTLE_THINGS", 500.0, "Northwind", 0)
        val (home, fragment) = transactionsTab()
        val purchase = records(fragment, StatusFilter.ALL).map { it as Purchase }.single()
        val details = launch(Intent(home, PurchaseDetailsActivity::class.java)
                .putExtra("launchArgs", PurchaseDetailsActivity.Args(purchase))) as PurchaseDetailsActivity
        val data = waitFor("the purchase details") { details.viewModel.dataSource.value?.takeIf { it.financialSummary != null } }
        val upcoming = serverRepayments(StatusFilter.UPCOMING)
        assertEquals(upcoming.map { it.paymentReference }, data.upcomingRepayments.map { it.paymentReference })
        assertTrue(data.schedule.filterIsInstance<Any>().size >= upcoming.size)
        assertEquals("\$500.00", details.findViewById<android.widget.TextView>(R.id.amount).text.toString())
        val pay = details.findViewById<android.widget.Button>(R.id.payButton)
        assertEquals(app.getString(R.string.label_pay_off), pay.text.toString())
        assertTrue(pay.isEnabled)
        pay.performClick()
        val payment = started(details, PaymentActivity::class.java)
        assertEquals(upcoming.map { it.paymentReference },
                payment.getParcelableExtra<PaymentActivity.Args>("launchArgs")!!.repayments.map { it.paymentReference })
    }

    @Test
    fun aPaidOffPurchasesDetailsOpenFromItsTileAndSettle() {
        val mobile = loggedIn()
        BackendServer.backend().seedPurchase(mobile, "LITTLE_THINGS", 180.0, "Harbour Books", 0)
        runBlocking {
            app.paymentRepository.makeRepayment(serverRepayments(StatusFilter.UPCOMING), app.paymentRepository.cardsCache.load().first().id)
        }
        val (home, fragment) = transactionsTab()
        waitFor("the purchase tile") { rows(fragment, StatusFilter.ALL).map { it.findViewById<View>(R.id.content) }.firstOrNull { it is PurchaseTileView } }
            .performClick()
        val details = launch(started(home, PurchaseDetailsActivity::class.java)) as PurchaseDetailsActivity
        waitFor("the purchase details") { details.viewModel.dataSource.value?.takeIf { it.financialSummary != null } }
        val title = details.findViewById<TextView>(R.id.toolbarTitle)
        /** Laid out, then frame after frame, the screen stays at rest: the title stays as it is. */
        fun settled(): String {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100))
            val shown = title.text.toString()
            repeat(20) {
                shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20))
                assertEquals(shown, title.text.toString())
            }
            return shown
        }
        assertEquals("Harbour Books", settled())
        // With the header scrolled away, the title shows the amount over the merchant
        details.findViewById<AppBarLayout>(R.id.appBar).setExpanded(false, false)
        assertEquals("\$180.00\nHarbour Books", settled())
        assertEquals("\$180.00", details.findViewById<TextView>(R.id.amount).text.toString())
        assertTrue(!details.findViewById<Button>(R.id.payButton).isEnabled)
    }

    @Test
    fun payingTwoUpcomingRepaymentsTogetherPaysBothOnTheServer() {
        val (intent, upcoming) = payingTogether()
        val multiple = launch(intent) as MultiplePaymentsActivity
        val list = multiple.findViewById<RecyclerView>(R.id.list)
        fun tiles(): List<View> {
            return EntrySteps.laidOut(list)
                    .filter { it.findViewById<View>(R.id.payCheck) != null }
        }
        val payButton = multiple.findCachedView(R.id.payButton) as Button
        assertTrue(!payButton.isEnabled)
        // Each payable tile offers its check box instead of its own pay button
        for (tile in tiles()) {
            assertTrue(tile.findViewById<View>(R.id.payCheck).isShown)
            assertTrue(!tile.findViewById<View>(R.id.payButton).isShown)
        }
        // Laid out, the list asks for the next page (new tiles): they are picked once it is in
        waitFor("the next page") { multiple.viewModel.loadJob?.isCompleted ?: true }
        // A repayment can be picked only after the one before it in its purchase
        tiles()[0].findViewById<View>(R.id.payCheck).performClick()
        idle()
        tiles()[1].findViewById<View>(R.id.payCheck).performClick()
        idle()
        val chosen = multiple.viewModel.selection!!.repayments
        assertEquals(upcoming.take(2).map { it.paymentReference }, chosen.map { it.paymentReference })
        assertTrue(payButton.isEnabled)
        payButton.performClick()
        val pay = launch(started(multiple, PaymentActivity::class.java))
        assertEquals(chosen.map { it.paymentReference },
                pay.intent.getParcelableExtra<PaymentActivity.Args>("launchArgs")!!.repayments.map { it.paymentReference })
        assertEquals(StatusActivity.Status2.PAYMENT_RECEIVED, payOnPaymentScreen(pay).status)
        val paid = serverRepayments(StatusFilter.PAID)
        for (each in chosen) {
            assertTrue("paid: $paid", paid.any { it.paymentReference == each.paymentReference && it.receiptNumber != null })
        }
        assertTrue(serverRepayments(StatusFilter.UPCOMING).none { up -> chosen.any { it.paymentReference == up.paymentReference } })
    }

    /** Made again (the device turned), the screen keeps its rows once each and the repayment picked. */
    @Test
    fun turningThePaymentSelectionKeepsItsRowsAndPick() {
        val controller = Robolectric.buildActivity(MultiplePaymentsActivity::class.java, payingTogether().first).setup()
        waitFor("the next page") { controller.get().viewModel.loadJob?.isCompleted ?: true }
        val rows = controller.get().viewModel.items.map { it.paymentReference }
        EntrySteps.laidOut(controller.get().findViewById(R.id.list))
                .first { it.findViewById<View>(R.id.payCheck) != null }.findViewById<View>(R.id.payCheck).performClick()
        idle()
        controller.recreate()
        idle()
        assertEquals(rows, controller.get().viewModel.items.map { it.paymentReference })
        assertEquals(1, controller.get().viewModel.selection!!.repayments.size)
    }
}
