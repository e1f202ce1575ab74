/*
 * Drives the app's network layer end to end over real HTTP against BackendServer, which the
 * companion starts once per class. Each test seeds its own customer mobile, so no two tests share
 * an account. setUp builds a fresh NetworkHost per test with the SecureStorage it needs. login and
 * apiError are the helpers every test leans on: the first stores the token that later callBuyerApi
 * calls run under, and the second turns an expected ApiHttpException into a value to check. The
 * tests then walk whole flows: device codes, password lockout and reset, registration captures,
 * purchases and repayments, overdue summaries, gift cards and address lookup.
 */
package au.com.lanvobex.humm

import android.app.Application
import au.com.lanvobex.humm.backend.BackendServer
import au.com.lanvobex.humm.services.models.Capture
import au.com.lanvobex.humm.services.models.Capture.DataKey
import au.com.lanvobex.humm.services.models.Capture.FormType
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.threeten.bp.LocalDate

/**
 * The app's network classes (NetworkHost with its interceptors and converters, the FlexiApi /
 * NetworkApi / GiftCardApi / AddressApi calls and the app's call wrappers) over real HTTP against the
 * backend stand-in on 127.0.0.1. Each test does what PaymentRepository does for that job (its login
 * is callWithData(LoginAction) then setToken). The plain Application hosts them: FlexiApp is not
 * compiled yet.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class BackendCallsTest {

    companion object {
        @BeforeClass
        @JvmStatic
        fun startBackend() {
            // Before BuildConfig is first read: it takes the base URLs from the system properties.
            BackendServer.start()
        }
    }

    /**
     * Rebuilt in setUp before every test, so a token set by one test never carries into the next.
     */
    private lateinit var host: NetworkHost
    /**
     * The device string this storage reports. A customer seeded with it is on a known device and
     * logs in without a code, while the device test seeds without it and gets DEV_404.
     */
    private lateinit var device: String

    @Before
    fun setUp() {
        val context = RuntimeEnvironment.getApplication()
        // SecureStorage and NetworkHost each need the other, so h is declared first and the
        // storage gets a lambda that reads h only when called. Calling that lambda before h is
        // assigned on the next line would throw UninitializedPropertyAccessException.
        lateinit var h: NetworkHost
        val storage = SecureStorage(context) { h }
        h = NetworkHost(context, CrashReporter(), storage)
        host = h
        device = storage.getDeviceInfo()
    }

    /**
     * Follows the app's login: callWithData(LoginAction) returns the token payload, and setToken
     * stores it on the host so the calls that follow run as this customer.
     */
    private fun login(mobile: String, password: String) = runBlocking {
        host.setToken(host.callWithData(LoginAction(mobile, password)))
    }

    /**
     * Returns the ApiHttpException that block throws. Any other exception propagates, and a block
     * that completes fails the test.
     */
    private fun apiError(block: suspend () -> Unit): ApiHttpException {
        try {
            runBlocking { block() }
        } catch (e: ApiHttpException) {
            return e
        }
        fail("expected an API error")
        // Never reached, because fail throws first. Kotlin sees fail as returning Unit, so this
        // throw is what lets the function end with a value of type ApiHttpException.
        throw AssertionError()
    }

    /**
     * The expiry is two years from today, so the card stays valid whenever the test runs. The
     * number passes the Luhn check, reads as VISA and ends in 1111.
     */
    private fun visaCard() = CardDetails("Sam Citizen", "4111111111111111", "123", LocalDate.now().plusYears(2))

    @Test
    fun loginOnKnownDeviceGivesTokenThenProfileAndCards() = runBlocking {
        // Seeded with spaces, yet login and the profile contact both use the mobile without them,
        // so the mobile is matched and stored with spaces removed.
        BackendServer.seedCustomer("0400 000 001", "Secret123", device)
        login("0400000001", "Secret123")
        assertNotNull(host.token)

        val profile = host.callBuyerApi(ProfileFetchCoroutine)
        assertEquals("0400000001", profile.contacts.first { it.contactType == ContactType.MOBILE }.contact)
        assertEquals(PaymentFrequency.FORTNIGHTLY, profile.defaultPaymentFrequency)
        assertTrue(host.callBuyerApi(CardsFetchCoroutine).isEmpty())

        host.callWithData(AddCardCoroutine(visaCard(), false, false))
        val cards = host.callBuyerApi(CardsFetchCoroutine)
        assertEquals(1, cards.size)
        assertEquals("•••• 1111", cards[0].displayPan)
        // The first card on file becomes the default even though both flags were false.
        assertTrue(cards[0].isDefault)
        assertEquals(CardType.VISA, cards[0].cardType)

        // An Amex number is refused with the code AddCardJob shows as "card not allowed"
        val amex = CardDetails("Sam Citizen", "378282246310005", "1234", LocalDate.now().plusYears(2))
        // Same session as before. The Amex number is 15 digits with a 4-digit CVV, and the refusal
        // is a bad request carrying its own code.
        val refused = apiError { host.callWithData(AddCardCoroutine(amex, false, false)) }
        assertTrue(refused.isBadRequest)
        assertEquals("CC_107", refused.errorDetails.code)
    }

    @Test
    fun wrongPasswordsEndInAth102AndTheResetCodeFlowSetsANewPassword() = runBlocking {
        BackendServer.seedCustomer("0400000002", "Secret123", device)
        // The first wrong password gives ATH_101. The second's code is not checked, and the third
        // gives ATH_102, which then holds even for the right password.
        val first = apiError { login("0400000002", "wrong1") }
        assertTrue(first.isBadRequest)
        assertEquals("ATH_101", first.errorDetails.code)
        apiError { login("0400000002", "wrong2") }
        assertEquals("ATH_102", apiError { login("0400000002", "wrong3") }.errorDetails.code)
        // Locked until reset, even with the right password
        assertEquals("ATH_102", apiError { login("0400000002", "Secret123") }.errorDetails.code)

        host.callBuyerApi(SendResetPasswordCoroutine("0400000002"))
        val code = BackendServer.lastCodeSentTo("0400000002")
        // Picks a code that cannot be the one sent: "000000", or "111111" when "000000" was sent.
        // A wrong code fails with OTC_100.
        assertEquals("OTC_100", apiError { host.callWithData(ValidateResetPasswordOtc("0400000002", "000000".takeIf { it != code } ?: "111111")) }.errorDetails.code)
        // The right code validates here, and the same code is passed again to the reset call on
        // the next line.
        host.callWithData(ValidateResetPasswordOtc("0400000002", code))
        host.callWithData { api, payload -> resetPasswordWithOtcCoroutine(api, payload, "0400000002", "NewSecret456", code) }

        login("0400000002", "NewSecret456")
        assertNotNull(host.token)
    }

    @Test
    fun unknownDeviceGetsDev404AndTheIssuedCodeOpensTheSession() = runBlocking {
        BackendServer.seedCustomer("0400000003", "Secret123")
        val unknown = apiError { login("0400000003", "Secret123") }
        assertEquals("DEV_404", unknown.errorDetails.code)
        val code = BackendServer.lastCodeSentTo("0400000003")
        assertNotNull(code)

        // Same rule as the reset test: the wrong code is whichever of 123456 and 654321 was not
        // sent.
        val wrong = apiError { host.callWithData(ValidateDeviceOtcAction("0400000003", if (code == "123456") "654321" else "123456")) }
        assertTrue(wrong.isBadRequest)
        assertEquals("OTC_100", wrong.errorDetails.code)

        // Validating the device code returns a token payload like login does, so this opens a
        // session without sending the password again.
        host.setToken(host.callWithData(ValidateDeviceOtcAction("0400000003", code)))
        assertEquals("Sam", host.callBuyerApi(ProfileFetchCoroutine).firstName)

        // The device is known now: the next login needs no code
        host.token = null
        // With the token cleared, this login succeeds with no code, so validating the code
        // recorded the device.
        login("0400000003", "Secret123")
        assertNotNull(host.token)
    }

    @Test
    fun registrationCodeThenCapturesUntilApproved() = runBlocking {
        BackendServer.seedCustomer("0400000004", "Secret123", device)
        // 0400000004 is already seeded, so validating its code fails with USR_104 instead of
        // starting a registration.
        host.callBuyerApi { it.sendRegistrationOtcContinuation("0400000004") }
        val registered = apiError {
            host.callWithData(ValidateRegistrationOtcAction("0400000004", BackendServer.lastCodeSentTo("0400000004")))
        }
        assertEquals("USR_104", registered.errorDetails.code)
        // A closed account is "unavailable" (OtcFragment shows showAccountUnavailable)
        BackendServer.backend().closeAccount("0400000004")
        // A fresh code is sent after the account is closed, and validating it now fails with
        // USR_100.
        host.callBuyerApi { it.sendRegistrationOtcContinuation("0400000004") }
        assertEquals("USR_100", apiError {
            host.callWithData(ValidateRegistrationOtcAction("0400000004", BackendServer.lastCodeSentTo("0400000004")))
        }.errorDetails.code)

        // 0400000005 was never seeded, so validating its code registers a new customer and returns
        // a token that setToken stores.
        host.callBuyerApi { it.sendRegistrationOtcContinuation("0400000005") }
        host.setToken(host.callWithData(ValidateRegistrationOtcAction("0400000005", BackendServer.lastCodeSentTo("0400000005"))))
        var capture = host.callBuyerApi { it.startRegistrationRoutine() }
        assertEquals(Capture.Outcome.PENDING, capture.parsed.outcome)
        assertEquals(FormType.PASSWORD, capture.parsed.activeForm!!.type)

        // Answers keyed by form type. The loop below sends whichever form the backend marks
        // active, so each form the backend can ask for needs an entry here.
        val answers = mapOf(
            FormType.PERSON to mapOf(DataKey.CUSTOMER_DETAIL_TITLE to "MS", DataKey.CUSTOMER_DETAIL_FIRST_NAME to "Jo",
                DataKey.CUSTOMER_DETAIL_LAST_NAME to "Bloggs", DataKey.CUSTOMER_DETAIL_DOB to "1990-05-17"),
            FormType.CONTACT to mapOf(DataKey.CUSTOMER_DETAIL_EMAIL to "jo@example.com"),
            FormType.ADDRESS to mapOf(DataKey.CUSTOMER_ADDRESS_HOME_NUMBER to "1", DataKey.CUSTOMER_ADDRESS_HOME_STREET_NAME to "Martin",
                DataKey.CUSTOMER_ADDRESS_HOME_STREET_TYPE to "Place", DataKey.CUSTOMER_ADDRESS_HOME_SUBURB to "Sydney",
                DataKey.CUSTOMER_ADDRESS_HOME_STATE to "NSW", DataKey.CUSTOMER_ADDRESS_HOME_POSTCODE to "2000"),
            FormType.IDENTITY to mapOf(DataKey.IDENTITY_TYPE to "LICENCE", DataKey.IDENTITY_NUMBER to "12345678"),
            FormType.PAYMENT to mapOf(DataKey.PAYMENT_TYPE to "CREDIT_CARD"),
            FormType.CONSENT to mapOf(DataKey.CUSTOMER_DETAIL_TERMS to "true", DataKey.CUSTOMER_DETAIL_PRIVACY to "true",
                DataKey.CUSTOMER_DETAIL_ACCESS_SEEKER to "true"),
            FormType.PASSWORD to mapOf(DataKey.PASSWORD_NEW_PASSWORD to "Joined2024")
        )
        // A bad email is sent back marked invalid
        capture.setFields(answers.getValue(FormType.PASSWORD) + answers.getValue(FormType.PERSON))
        // The first submission sends the password and person answers together in one capture.
        capture = host.callBuyerApi { it.processCapture(capture) }
        capture.setFields(mapOf(DataKey.CUSTOMER_DETAIL_EMAIL to "not-an-email"))
        capture = host.callBuyerApi { it.processCapture(capture) }
        assertTrue(capture.parsed.hasInvalidData)

        // Each pass fills the active form and resubmits until the outcome leaves PENDING. getValue
        // throws NoSuchElementException for a form type missing from answers. A later CONTACT pass
        // replaces the bad email.
        while (capture.parsed.outcome == Capture.Outcome.PENDING) {
            val form = capture.parsed.activeForm!!.type!!
            capture.setFields(answers.getValue(form))
            capture = host.callBuyerApi { it.processCapture(capture) }
        }
        assertEquals(Capture.Outcome.APPROVED, capture.parsed.outcome)
        assertEquals("Jo", host.callBuyerApi(ProfileFetchCoroutine).firstName)

        // The password given in the PASSWORD form is the one login now accepts.
        host.token = null
        login("0400000005", "Joined2024")
        assertNotNull(host.token)
    }

    @Test
    fun barcodePurchaseConfirmedThenRepaymentsPaidAndMoved() = runBlocking {
        BackendServer.seedCustomer("0400000006", "Secret123", device)
        login("0400000006", "Secret123")
        host.callWithData(AddCardCoroutine(visaCard(), true, false))
        val cardId = host.callBuyerApi(CardsFetchCoroutine)[0].id

        // The summary taken before the purchase is what getBarcode takes, and its available
        // balance is the baseline for the checks below.
        val before = host.callBuyerApi(FinancialCacheAction)
        val barcode = host.callBuyerApi { it.getBarcode(before) }
        assertEquals(ProductMode.LITTLE_THINGS, barcode.productMode)
        assertFalse(barcode.isExpired)
        // Nothing scanned yet: the app keeps polling
        apiError { host.callBuyerApi { it.getPendingPurchase(barcode.approvalToken) } }

        // The backend acts as the merchant scanning the barcode for 250.0. Only after this does
        // getPendingPurchase return a purchase.
        BackendServer.backend().merchantScan(barcode.approvalToken, 250.0, "Corner Store", "Groceries")
        val pending = host.callBuyerApi { it.getPendingPurchase(barcode.approvalToken) }
        assertEquals(TransactionOutcome.CONFIRMATION_REQUIRED, pending.outcome)
        // The purchase is split into 5 repayments of 50.0 each, which is why paying one leaves
        // 200.0 outstanding.
        assertEquals(5, pending.schedule.size)
        host.callWithData(ConfirmPurchaseAction(pending))

        val after = host.callBuyerApi(FinancialCacheAction)
        assertEquals(250.0, after.walletBalanceOutstanding, 0.001)
        assertEquals(before.walletBalanceAvailable - 250.0, after.walletBalanceAvailable, 0.001)

        val upcoming = host.callBuyerApi(GetRepaymentsAction(
            TransactionRequest(ProductMode.ALL, StatusFilter.UPCOMING, SortOrder.ASC, 10, 0)))
        assertEquals(5, upcoming.results.size)
        // Pays only the first upcoming repayment, with the card added above.
        host.callWithData(MakeRepaymentAction(listOf(upcoming.results[0]), cardId))
        val paid = host.callBuyerApi(GetRepaymentsAction(
            TransactionRequest(ProductMode.ALL, StatusFilter.PAID, SortOrder.ASC, 10, 0)))
        assertEquals(PaymentStatus.PAID, paid.results.single().status)
        assertEquals(200.0, host.callBuyerApi(FinancialCacheAction).walletBalanceOutstanding, 0.001)

        val next = upcoming.results[1]
        // Moves the second repayment three days later: 3 × 24 × 3600 × 1000 = 259,200,000 ms added
        // to its due date.
        val later = java.util.Date(next.dueDate.time + 3 * 24 * 3600 * 1000L)
        host.callBuyerApi(MoveRepaymentCoroutine(next, later))
        val details = host.callBuyerApi { it.fetchPurchaseDetails(next.transactionId) }
        assertEquals("Corner Store", details.purchase.merchantName)
        // The moved repayment is found by paymentReference, and its due date must equal the new
        // Date exactly.
        assertEquals(later, details.repayments.first { it.paymentReference == next.paymentReference }.dueDate)
        assertEquals(1, host.callBuyerApi {
            it.fetchPurchases(TransactionRequest(ProductMode.ALL, StatusFilter.ALL, SortOrder.DESC, 10, 0))
        }.results.size)
    }

    @Test
    fun overdueRepaymentsShowInTheSummaryUntilPaid() = runBlocking {
        BackendServer.seedCustomer("0400000009", "Secret123", device)
        login("0400000009", "Secret123")
        host.callWithData(AddCardCoroutine(visaCard(), true, false))
        val barcode = host.callBuyerApi { it.getBarcode(host.callBuyerApi(FinancialCacheAction)) }
        BackendServer.backend().merchantScan(barcode.approvalToken, 100.0, "Corner Store", "Lunch")
        host.callWithData(ConfirmPurchaseAction(host.callBuyerApi { it.getPendingPurchase(barcode.approvalToken) }))

        // A fortnight and a day on, the first repayment is overdue
        BackendServer.backend().advanceDays(15)
        // The backend's clock is shared by every test in the class, so finally moves it back 15
        // days even when an assertion fails.
        try {
            val summary = host.callBuyerApi(FinancialCacheAction)
            assertTrue(summary.isOverdue)
            assertTrue(summary.isOverduePayable)
            // 20.0 is the first of five repayments on the 100.0 purchase.
            assertEquals(20.0, summary.overdueAmountPayable, 0.001)
            // While a repayment is overdue, the wallet barcode is refused with PUR_103.
            assertEquals("PUR_103", apiError { host.callBuyerApi { it.fetchWalletBarcode() } }.errorDetails.code)

            val cardId = host.callBuyerApi(CardsFetchCoroutine)[0].id
            // Paying exactly the overdue repayments listed in the summary clears isOverdue.
            host.callWithData(MakeRepaymentAction(summary.overduePayments!!, cardId))
            assertFalse(host.callBuyerApi(FinancialCacheAction).isOverdue)
        } finally {
            BackendServer.backend().advanceDays(-15)
        }
    }

    @Test
    fun giftCardsAndAddressLookUp() = runBlocking {
        BackendServer.seedCustomer("0400000008", "Secret123", device)
        login("0400000008", "Secret123")
        BackendServer.backend().addGiftCard("0400000008", "Coffee", 25.0, 30, false)
        // Called through paymentsService directly rather than callBuyerApi. body()!! fails the
        // test if the response carries no parsed body.
        val cards = host.paymentsService.fetchGiftCards().body()!!
        assertEquals("Coffee", cards.single().name)
        assertFalse(cards.single().expired)
        // No card on file yet, so no gift card can be bought
        assertFalse(host.callBuyerApi(GiftCardCacheAction).Allowed)

        // The address lookup goes through callDataQualityApi, and the query must match exactly one
        // suggestion.
        val suggestions = host.callDataQualityApi { it.fetchAddressSuggestions("collins melbourne") }.results
        val address = host.callDataQualityApi(UserAddressCoroutine(suggestions.single()))
        assertEquals("3000", address.postcode)
        // The address built from the suggestion is saved to the profile, which then shows its
        // street name.
        host.callWithData(ChangeAddressCoroutine(address))
        assertEquals("Collins", host.callBuyerApi(ProfileFetchCoroutine).addresses.single().streetName)
    }
}
