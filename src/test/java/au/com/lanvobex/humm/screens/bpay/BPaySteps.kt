package au.com.lanvobex.humm.screens.bpay

import android.content.Intent
import android.view.View
import android.webkit.WebView
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import au.com.lanvobex.humm.BillRowViewHolder
import au.com.lanvobex.humm.BillerListAdapter
import au.com.lanvobex.humm.BillsAdapter
import au.com.lanvobex.humm.FlexiApp
import au.com.lanvobex.humm.backend.BackendServer
import au.com.lanvobex.humm.screens.bpay.payment.PaymentWebviewFragment
import au.com.lanvobex.humm.screens.bpay.views.PayBillEntryRow
import au.com.lanvobex.humm.screens.home.HomeActivity
import au.com.lanvobex.humm.screens.home.PostRecordingWebView
import au.com.lanvobex.humm.screens.home.form
import au.com.lanvobex.humm.screens.home.webRequest
import au.com.lanvobex.humm.screens.landing.EntrySteps.laidOut
import au.com.lanvobex.humm.screens.landing.EntrySteps.type
import au.com.lanvobex.humm.screens.landing.EntrySteps.view
import au.com.lanvobex.humm.screens.landing.EntrySteps
import au.com.lanvobex.humm.screens.landing.SplashActivity
import au.com.lanvobex.humm.screens.landing.StartFlowTest
import com.shophumm.R
import org.junit.Assert.assertEquals
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadow.api.Shadow

/**
 * The way to the BPay screens from the app's start, as a customer goes: logged in, the launcher
 * opens home, a tap on the home feed's BPay entry opens BPayActivity on the BPay home. Then the
 * screens of its navigation graph, and the checkout page played by the backend stand-in.
 */
object BPaySteps {
    const val PASSWORD = "Secret-123"

    val app get() = RuntimeEnvironment.getApplication() as FlexiApp

    fun loggedIn() = EntrySteps.loggedIn(PASSWORD)

    /** The launcher opens home; the feed's BPay entry (its label) opens BPayActivity. */
    fun bpayFromHome(): BPayActivity {
        val home = StartFlowTest.launch(Intent(app, SplashActivity::class.java)) as HomeActivity
        val feed = home.findViewById<RecyclerView>(R.id.list)
        val label = home.getString(R.string.bpay_tile_label)
        val entry = EntrySteps.waitForValue("the BPay entry") {
            laidOut(feed)
            ArrayList<View>().also { feed.findViewsWithText(it, label, View.FIND_VIEWS_WITH_TEXT) }.firstOrNull()
        }
        EntrySteps.tap(entry.parent as View, label)
        return StartFlowTest.launch(EntrySteps.started(home, BPayActivity::class.java)) as BPayActivity
    }

    /** The screen of the bpay graph that shows. */
    fun screen(bpay: BPayActivity): Fragment? =
        (bpay.supportFragmentManager.primaryNavigationFragment as NavHostFragment).childFragmentManager.primaryNavigationFragment

    inline fun <reified T : Fragment> waitForScreen(bpay: BPayActivity): T =
        EntrySteps.waitForValue("screen ${T::class.java.simpleName} (shown: ${screen(bpay)})") {
            (screen(bpay) as? T)?.takeIf { it.isResumed }
        }

    fun row(screen: Fragment, id: Int) = screen.view<PayBillEntryRow>(id)

    fun text(screen: Fragment, id: Int) = row(screen, id).valueView.text.toString()

    fun enter(screen: Fragment, id: Int, value: String) = type(row(screen, id).valueView, value)

    fun error(screen: Fragment, id: Int) = row(screen, id).inputLayout.error?.toString()

    /** The saved billers' rows on the BPay home. */
    fun savedBillers(home: BPayHomeFragment): List<BillerListAdapter.BillerViewHolder> {
        val list = home.view<RecyclerView>(R.id.savedBillers)
        return laidOut(list).map { list.getChildViewHolder(it) as BillerListAdapter.BillerViewHolder }
    }

    /** The paid bills' rows as the list binds them: name, amount and reference. */
    fun billRows(list: RecyclerView, adapter: BillsAdapter) = adapter.bills.value!!.indices.map { position ->
        val holder = adapter.onCreateViewHolder(list, adapter.getItemViewType(position)) as BillRowViewHolder
        adapter.onBindViewHolder(holder, position)
        "${holder.billerNameView.text} ${holder.amountView.text} ${holder.crnView.text}"
    }

    /** Taps the row's action with this text (edit, delete, pay). */
    fun tap(row: RecyclerView.ViewHolder, text: Int) {
        val found = ArrayList<View>()
        row.itemView.findViewsWithText(found, row.itemView.context.getString(text), View.FIND_VIEWS_WITH_TEXT)
        EntrySteps.tap(found.single(), row.itemView.context.getString(text))
    }

    /**
     * Plays the checkout page the app posted its form to: the backend stand-in takes the payment
     * and answers where the page sends the web view.
     */
    fun checkoutAnswer(checkout: Fragment): String {
        val page = Shadow.extract<PostRecordingWebView>(checkout.view<WebView>(R.id.paymentWebview))
        assertEquals("https://cart.merchant.example/bpay", page.postedUrl)
        return BackendServer.backend().checkoutPage(page.postedUrl!!, form(page.postedData!!))
    }

    /** The checkout's web view goes to the address: true when the app takes it over. */
    fun goTo(checkout: Fragment, url: String): Boolean {
        val web = checkout.view<WebView>(R.id.paymentWebview)
        return shadowOf(web).webViewClient.shouldOverrideUrlLoading(web, webRequest(url))
    }

    /** The checkout page takes the payment; its complete page sends the web view to the app's exit. */
    fun completeCheckout(bpay: BPayActivity) {
        val checkout = waitForScreen<PaymentWebviewFragment>(bpay)
        val complete = checkoutAnswer(checkout)
        assertEquals(false, goTo(checkout, complete))
        assertEquals(true, checkout.viewModel2.paymentCompleted)
        assertEquals(true, goTo(checkout, BackendServer.backend().checkoutPage(complete, emptyMap())))
    }
}
