package au.com.lanvobex.humm.screens.bpay

import android.content.DialogInterface
import android.os.Looper
import android.view.View
import android.webkit.WebView
import android.widget.CheckBox
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import au.com.lanvobex.humm.BillsAdapter
import au.com.lanvobex.humm.PayNewBillerViewModel
import au.com.lanvobex.humm.backend.BackendServer
import au.com.lanvobex.humm.screens.bpay.BPaySteps.app
import au.com.lanvobex.humm.screens.bpay.BPaySteps.billRows
import au.com.lanvobex.humm.screens.bpay.BPaySteps.bpayFromHome
import au.com.lanvobex.humm.screens.bpay.BPaySteps.completeCheckout
import au.com.lanvobex.humm.screens.bpay.BPaySteps.enter
import au.com.lanvobex.humm.screens.bpay.BPaySteps.error
import au.com.lanvobex.humm.screens.bpay.BPaySteps.goTo
import au.com.lanvobex.humm.screens.bpay.BPaySteps.loggedIn
import au.com.lanvobex.humm.screens.bpay.BPaySteps.savedBillers
import au.com.lanvobex.humm.screens.bpay.BPaySteps.tap
import au.com.lanvobex.humm.screens.bpay.BPaySteps.text
import au.com.lanvobex.humm.screens.landing.EntrySteps.waitForValue
import au.com.lanvobex.humm.screens.bpay.BPaySteps.waitForScreen
import au.com.lanvobex.humm.screens.bpay.payment.PaymentWebviewFragment
import au.com.lanvobex.humm.screens.home.PostRecordingWebView
import au.com.lanvobex.humm.screens.landing.EntrySteps.click
import au.com.lanvobex.humm.screens.landing.EntrySteps.type
import au.com.lanvobex.humm.screens.landing.EntrySteps.view
import com.google.firebase.analytics.FirebaseAnalytics
import com.shophumm.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

/**
 * Paying a bill and the paid bills, from the app's start (logged in, home, the feed's BPay entry): a new biller paid
 * through the checkout page, the saved billers paid, edited and deleted, and the refusals on the way.
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [PostRecordingWebView::class])
class PayBillJobTest {

    companion object {
        @BeforeClass
        @JvmStatic
        fun startBackend() {
            BackendServer.start()
        }
    }

    @Test
    fun aNewBillIsPaidThroughTheCheckoutAndShowsWithThePaidBills() {
        loggedIn()
        val bpay = bpayFromHome()
        val home = waitForScreen<BPayHomeFragment>(bpay)

        // A biller looked up by name fills the biller's name and code
        type(home.view(R.id.billerSearch), "water")
        val suggestions = home.view<LinearLayout>(R.id.billerSuggestions)
        val found = waitForValue("the suggestions") { suggestions.getChildAt(0) as TextView? }
        assertEquals("23796 - Sydney Water", found.text.toString())
        found.performClick()
        assertEquals("23796", text(home, R.id.billerCodeRow))
        assertEquals("Sydney Water", text(home, R.id.billerNameRow))
        enter(home, R.id.referenceRow, "1234567890")

        // No amount: the screen refuses, and no payment is asked for
        click(home, R.id.payButton)
        assertEquals(home.getString(R.string.bpay_error_amount), error(home, R.id.amountRow))
        assertNull(home.viewModel.state.value)

        enter(home, R.id.amountRow, "80.50")
        home.view<View>(R.id.saveBillerCheck).performClick()
        click(home, R.id.payButton)
        completeCheckout(bpay)
        assertTrue(FirebaseAnalytics.getInstance(app).events.any { it.first == "humm_bpay_complete_payment" })

        // Back on the BPay home, the biller is saved; the bill is with the paid bills
        val back = waitForScreen<BPayHomeFragment>(bpay)
        // The form starts as it first opened: no search text, the save tick off
        assertEquals("", back.view<EditText>(R.id.billerSearch).text.toString())
        assertTrue(!back.view<CheckBox>(R.id.saveBillerCheck).isChecked)
        val saved = waitForValue("the saved biller") { savedBillers(back).singleOrNull() }
        assertEquals("Sydney Water", saved.nameView.text.toString())
        assertEquals("1234567890", saved.crnView.text.toString())
        click(back, R.id.paidBillsButton)
        val bills = waitForScreen<PaymentsFragment>(bpay)
        val list = bills.view<RecyclerView>(R.id.paymentsContent)
        val adapter = waitForValue("the paid bills") { (list.adapter as BillsAdapter).takeIf { it.showFooter } }
        assertEquals(listOf("Sydney Water \$80.50 Ref: 1234567890"), billRows(list, adapter))
    }

    @Test
    fun aSavedBillerIsPaidEditedAndDeleted() {
        val mobile = loggedIn()
        BackendServer.backend().seedSavedBiller(mobile, "51557", "5550001", "Phone")
        val bpay = bpayFromHome()
        var home = waitForScreen<BPayHomeFragment>(bpay)
        tap(waitForValue("the saved biller") { savedBillers(home).singleOrNull() }, R.string.bPay_saved_biller_pay)

        // Paid: the saved biller with the amount typed in, through the checkout page
        val pay = waitForScreen<PaySavedBillerFragment>(bpay)
        assertEquals(listOf("Phone", "51557", "5550001"),
                listOf(R.id.billerNameRow, R.id.billerCodeRow, R.id.referenceRow).map { text(pay, it) })
        enter(pay, R.id.amountRow, "45.00")
        click(pay, R.id.submitButton)
        completeCheckout(bpay)
        home = waitForScreen(bpay)
        waitForValue("the bill") { app.billerDao.bills.value?.singleOrNull { it.crn == "5550001" && it.amount == 45.0 } }

        // Edited: a new reference, saved on the server
        tap(waitForValue("the saved biller") { savedBillers(home).singleOrNull() }, R.string.bPay_saved_biller_edit)
        val edit = waitForScreen<EditSavedBillerFragment>(bpay)
        assertEquals("5550001", text(edit, R.id.referenceRow))
        enter(edit, R.id.referenceRow, "5550002")
        click(edit, R.id.submitButton)
        home = waitForScreen(bpay)
        val edited = waitForValue("the edited biller") { savedBillers(home).singleOrNull()?.takeIf { it.crnView.text.toString() == "5550002" } }
        assertEquals("Phone", edited.nameView.text.toString())

        // Deleted on the server, then from the list
        tap(edited, R.string.bPay_saved_biller_delete)
        waitForValue("no saved biller") { savedBillers(home).isEmpty() }
    }

    @Test
    fun refusalsLeaveNoBill() {
        loggedIn()
        val bpay = bpayFromHome()
        val home = waitForScreen<BPayHomeFragment>(bpay)

        // A biller code the payments API doesn't know: its message shows, the form stays
        enter(home, R.id.billerCodeRow, "99999")
        enter(home, R.id.referenceRow, "1234567890")
        enter(home, R.id.amountRow, "20")
        click(home, R.id.payButton)
        val alert = waitForValue("the alert") { ShadowDialog.getLatestDialog() as AlertDialog? }
        assertEquals("That biller code isn't recognised.", alert.findViewById<TextView>(android.R.id.message)!!.text.toString())
        assertEquals(PayNewBillerViewModel.PayBillState.Failed(false, false, false), home.viewModel.state.value)
        alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick()

        // The checkout left: back, OK, the cancel page sends the web view to the app's exit
        enter(home, R.id.billerCodeRow, "85712")
        click(home, R.id.payButton)
        val checkout = waitForScreen<PaymentWebviewFragment>(bpay)
        bpay.onBackPressed()
        val prompt = ShadowDialog.getLatestDialog() as AlertDialog
        assertEquals(bpay.getString(R.string.bpay_payment_exit_prompt_message), prompt.findViewById<TextView>(android.R.id.message)!!.text.toString())
        prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val cancel = shadowOf(checkout.view<WebView>(R.id.paymentWebview)).lastLoadedUrl
        assertEquals(checkout.navArgs.paymentResponse.x_url_cancel, cancel)
        assertTrue(goTo(checkout, BackendServer.backend().checkoutPage(cancel, emptyMap())))

        // Back on the BPay home; the payment was not taken
        click(waitForScreen<BPayHomeFragment>(bpay), R.id.paidBillsButton)
        val bills = waitForScreen<PaymentsFragment>(bpay)
        waitForValue("no bills") { bills.view<View>(R.id.paymentsNone).visibility == View.VISIBLE }
    }
}
