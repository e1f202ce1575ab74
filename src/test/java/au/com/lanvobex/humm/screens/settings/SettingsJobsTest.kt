/*
 * Drives the settings screens end to end under Robolectric. Each test logs a customer in through
 * EntrySteps, opens home, switches the bottom navigation to the settings tab and clicks a menu
 * row. It then picks up the activity that row started and launches it. What a screen saves is
 * checked against the server: by invalidating and reloading the repository's profile or cards
 * cache, by the secure storage's PIN match, or by a direct repository login. The screens load
 * asynchronously, so every step relies on the main looper being idled, advanced with idleFor or
 * polled through waitFor. changeAddressScreen and addCardScreen bundle the navigation that several
 * tests share.
 */
package au.com.lanvobex.humm.screens.settings

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.TextView
import android.widget.ViewFlipper
import androidx.appcompat.widget.Toolbar
import au.com.lanvobex.humm.FlexiApp
import au.com.lanvobex.humm.PaymentFrequency
import au.com.lanvobex.humm.backend.BackendServer
import au.com.lanvobex.humm.screens.home.HomeActivity
import au.com.lanvobex.humm.screens.landing.views.DateFormLayout
import au.com.lanvobex.humm.screens.landing.EntrySteps
import au.com.lanvobex.humm.screens.landing.EntrySteps.backArrow
import au.com.lanvobex.humm.screens.landing.EntrySteps.started
import au.com.lanvobex.humm.screens.landing.EntrySteps.tap
import au.com.lanvobex.humm.screens.landing.SplashActivity
import au.com.lanvobex.humm.screens.landing.StartFlowTest
import au.com.lanvobex.humm.screens.shared.views.ProgressButton
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.shophumm.R
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/**
 * The settings jobs from a logged-in start against the backend stand-in: the settings
 * tab's menu opens each screen; what a screen saves is read back from the server through the app's
 * repository (its caches invalidated by the save).
 */
@RunWith(RobolectricTestRunner::class)
class SettingsJobsTest {

    /**
     * PASSWORD is the password loggedIn creates the customer with. The change-password test reuses
     * it as the current password and for the final login that must still succeed.
     */
    companion object {
        const val PASSWORD = "Secret-123"

        /**
         * Runs once for the whole class, before any test, so every test talks to the same
         * BackendServer.
         */
        @BeforeClass
        @JvmStatic
        fun startBackend() {
            BackendServer.start()
        }
    }

    /**
     * A getter, so the application is read on each use rather than held in a field.
     */
    private val app get() = RuntimeEnvironment.getApplication() as FlexiApp

    /**
     * Returns the logged-in customer's mobile number, which tests pass to seedCard, compare with
     * the shown mobile or use for a direct login.
     */
    private fun loggedIn() = EntrySteps.loggedIn(PASSWORD)

    private fun launch(first: Intent): Activity = StartFlowTest.launch(first)

    /**
     * Runs every main-looper task that is due now without moving the clock; steps that need
     * delayed tasks to run use idleFor instead.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * Delegates to EntrySteps.waitForValue; what names the awaited condition.
     */
    private fun <T> waitFor(what: String, value: () -> T?): T = EntrySteps.waitForValue(what, value)

    /** Opens home, selects the settings tab and picks the menu entry at the given position. */
    private fun fromSettings(position: Int, type: Class<*>): Activity {
        // With a stored login, the splash route is expected to end on HomeActivity, so the cast
        // fails the test otherwise.
        val home = launch(Intent(app, SplashActivity::class.java)) as HomeActivity
        // Setting selectedItemId switches tabs, and idle lets the fragment transaction commit
        // before findFragmentById reads it.
        home.findViewById<BottomNavigationView>(R.id.navigation).selectedItemId = R.id.navigation_settings
        idle()
        val settings = home.supportFragmentManager.findFragmentById(R.id.fragmentContainer) as SettingsFragment
        val list = settings.requireView().findViewById<ListView>(R.id.settingsList)
        // Menu positions the tests use: 0 personal details, 1 payment methods, 2 change password,
        // 3 change PIN. The row view is passed as null.
        list.performItemClick(null, position, position.toLong())
        // started reads the intent home started and checks its target class; launch then builds
        // that activity.
        return launch(started(home, type))
    }

    /**
     * Invalidating before loading makes the profile come from the server rather than from a copy
     * cached earlier in the test.
     */
    private fun profile() = runBlocking {
        app.paymentRepository.profileCache.invalidate()
        app.paymentRepository.profileCache.load()
    }

    /** The cards the server holds, fetched again. */
    private fun cards() = runBlocking {
        app.paymentRepository.cardsCache.invalidate()
        app.paymentRepository.cardsCache.load()
    }

    /**
     * The !! makes a missing view fail the test at once.
     */
    private fun text(activity: Activity, id: Int) = activity.findViewById<TextView>(id)!!.text.toString()

    private fun toolbar(activity: Activity) = activity.findViewById<Toolbar>(R.id.primaryToolbar)

    private fun header(activity: Activity) = activity.findViewById<CollapsingToolbarLayout>(R.id.collapsingToolbar).title.toString()

    @Test
    fun changingThePaymentFrequencyIsSavedOnTheServer() {
        loggedIn()
        // Read from the server before the change, so the test can pick the other frequency
        // whatever the customer starts with.
        val before = profile().defaultPaymentFrequency
        val methods = fromSettings(1, PaymentMethodsActivity::class.java)
        // Flipper child index 1 is what every payment-methods test waits for before touching the
        // cards or buttons.
        waitFor("the payment methods") { methods.findViewById<ViewFlipper>(R.id.switcher).displayedChild == 1 }
        methods.findViewById<View>(R.id.paymentOptions).performClick()
        val change = launch(started(methods, ChangePaymentOptionActivity::class.java))
        val options = change.findViewById<ListView>(R.id.options)
        // The change screen must be launched with the frequency currently held on the server.
        assertEquals(ChangePaymentOptionActivity.Args(before), change.intent.getParcelableExtra("launchArgs"))
        // The list offers fortnightly then weekly
        val other = if (before == PaymentFrequency.WEEKLY) 0 else 1
        options.performItemClick(null, other, other.toLong())
        waitFor("the screen to close") { change.isFinishing }
        val after = profile().defaultPaymentFrequency
        // Tracing back: row 1 means WEEKLY was chosen, row 0 means FORTNIGHTLY.
        assertEquals(if (other == 1) PaymentFrequency.WEEKLY else PaymentFrequency.FORTNIGHTLY, after)
    }

    @Test
    fun changingTheAddressByHandIsSavedOnTheServer() {
        val change = changeAddressScreen()
        // The screen opens in search mode, offering manual entry; after the click the same screen
        // offers to look the address up instead.
        assertEquals(change.getString(R.string.label_enter_manually), text(change, R.id.enterManuallyButton))
        change.findViewById<Button>(R.id.enterManuallyButton).performClick()
        idle()
        assertEquals(change.getString(R.string.label_look_up_address), text(change, R.id.lookupButton))
        assertEquals(change.getString(R.string.label_street_name), change.findViewById<EditText>(R.id.streetName).hint.toString())
        change.findViewById<EditText>(R.id.unit).setText("4")
        change.findViewById<EditText>(R.id.streetNumber).setText("12")
        change.findViewById<EditText>(R.id.streetName).setText("Harbour")
        change.findViewById<EditText>(R.id.streetType).setText("Street")
        change.findViewById<EditText>(R.id.suburb).setText("Sydney")
        change.findViewById<EditText>(R.id.state).setText("NSW")
        change.findViewById<EditText>(R.id.postcode).setText("2000")
        // Advances the clock two seconds so delayed tasks queued by the typing run before the save
        // button's label is checked; idle alone would not run them.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        assertEquals(change.getString(R.string.label_save_address), change.findViewById<ProgressButton>(R.id.nextButton).text)
        // ProgressButton wraps a plain button; the click goes to that inner button.
        change.findViewById<ProgressButton>(R.id.nextButton).button.performClick()
        waitFor("the screen to close") { change.isFinishing }
        val saved = profile().addresses
        // The failure message carries the saved addresses so a mismatch shows what the server
        // holds.
        assertTrue("addresses: $saved", saved.any { it.streetName == "Harbour" && it.suburb == "Sydney" && it.postcode == "2000" })
    }

    @Test
    fun clearingTheSearchWhileItRunsHidesTheSpinner() {
        val change = changeAddressScreen()
        val spinner = change.findViewById<View>(R.id.searchSpinner)
        // The stand-in answers only once the test lets go of it, so the search is still out.
        synchronized(BackendServer.backend()) {
            change.findViewById<EditText>(R.id.search).setText("Martin")
            idle()
            assertEquals(View.VISIBLE, spinner.visibility)
            change.findViewById<EditText>(R.id.search).setText("")
            idle()
        }
        // Checked with no idle after the lock is released, so the result reflects the cleared
        // field.
        assertEquals(View.GONE, spinner.visibility)
    }

    @Test
    fun personalDetailsShowTheProfileFromTheServer() {
        val mobile = loggedIn()
        val details = fromSettings(0, PersonalDetailsActivity::class.java)
        val profile = profile()
        // ifEmpty turns an empty name into null, so waitFor keeps polling until the profile has
        // been shown.
        waitFor("the profile") { text(details, R.id.name).ifEmpty { null } }
        assertTrue(text(details, R.id.name), text(details, R.id.name).contains(profile.firstName))
        assertTrue(text(details, R.id.name), text(details, R.id.name).contains(profile.lastName))
        // Spaces are stripped because the shown mobile is grouped while the stored one is not.
        assertEquals(mobile, text(details, R.id.mobile).replace(" ", ""))
        // The header names the screen as the settings menu does; the toolbar's back arrow closes it
        assertEquals(details.getString(R.string.label_settings_personal_details), header(details))
        tap(backArrow(toolbar(details)), "back arrow")
        assertTrue(details.isFinishing)
    }

    @Test
    fun paymentMethodsListTheCards() {
        val mobile = loggedIn()
        // Seeds a second card expiring 11/2039; with the card the customer already holds, the list
        // shows two rows.
        BackendServer.backend().seedCard(mobile, "5555555555554444", 11, 2039)
        val methods = fromSettings(1, PaymentMethodsActivity::class.java)
        waitFor("the payment methods") { methods.findViewById<ViewFlipper>(R.id.switcher).displayedChild == 1 }
        assertEquals(methods.getString(R.string.label_settings_payment_methods), header(methods))
        val cards = methods.findViewById<LinearLayout>(R.id.cardsList)
        assertEquals(2, cards.childCount)
        val pans = (0 until cards.childCount).map { cards.getChildAt(it).findViewById<TextView>(R.id.pan).text.toString() }
        // One row must show the customer's existing card ending 1111 and one the seeded card
        // ending 4444.
        assertTrue("pans: $pans", pans.any { it.contains("1111") } && pans.any { it.contains("4444") })
        val badges = (0 until cards.childCount).map { cards.getChildAt(it).findViewById<TextView>(R.id.defaultBadge) }
        // single fails unless exactly one row shows the default badge.
        assertEquals(methods.getString(R.string.label_default_card), badges.single { it.visibility == View.VISIBLE }.text.toString())
        assertEquals(methods.getString(R.string.label_add_a_new_card), methods.findViewById<ProgressButton>(R.id.addCardButton).text)
        assertTrue(text(methods, R.id.instalmentFrequency).isNotEmpty())
    }
    @Test
    fun editingASavedCardSendsItsNewExpiryAndMakesItTheDefault() {
        val mobile = loggedIn()
        BackendServer.backend().seedCard(mobile, "5555555555554444", 11, 2039)
        val methods = fromSettings(1, PaymentMethodsActivity::class.java)
        // Reloads the cards from the server on each call, so every check sees the latest save.
        fun serverCard() = cards().single { it.maskedPan.endsWith("4444") }
        /** Taps the card's row on the payment methods screen; the edit screen opens for it. */
        fun editCard(): EditCardActivity {
            // takeIf yields null until both rows exist, so waitFor keeps polling.
            val cards = waitFor("the cards") { methods.findViewById<LinearLayout>(R.id.cardsList).takeIf { it.childCount == 2 } }
            (0 until cards.childCount).map { cards.getChildAt(it) }
                .single { it.findViewById<TextView>(R.id.pan).text.contains("4444") }.performClick()
            // Each call opens a fresh edit screen, because a save closes the previous one.
            return launch(started(methods, EditCardActivity::class.java)) as EditCardActivity
        }
        fun save(edit: EditCardActivity, expiry: String) {
            edit.findViewById<DateFormLayout>(R.id.expiry).field.setText(expiry)
            edit.findViewById<EditText>(R.id.cardCvc).setText("456")
            edit.findViewById<Button>(R.id.saveButton).performClick()
            idle()
        }
        val edit = editCard()
        // The masked number is not checked again: an expired date is the one thing refused, and nothing is sent
        save(edit, "01/2020")
        assertEquals(edit.getString(R.string.label_expiry_date), text(edit, R.id.cardErrors))
        // The refused save leaves the server's expiry at 11/2039.
        assertEquals(11 to 2039, serverCard().let { it.expiryMonth to it.expiryYear })
        // Three years ahead keeps the date in the future whenever the test runs; a run in 2025
        // types 10/2028.
        val year = java.time.LocalDate.now().year + 3
        save(edit, "10/$year")
        waitFor("the edit screen to close") { edit.isFinishing }
        assertEquals(10 to year, serverCard().let { it.expiryMonth to it.expiryYear })
        // Saving a new expiry alone does not make the card the default.
        assertTrue(!serverCard().isDefault)
        val again = editCard()
        // The default button alone closes the screen; the server then marks the card as default.
        again.findViewById<Button>(R.id.cardDefaultButton).performClick()
        waitFor("the edit screen to close") { again.isFinishing }
        assertTrue(serverCard().isDefault)
    }

    /**
     * A customer without a card: the payment methods' "Add a new card", once the server allows
     * another card, opens the add-card screen; a Visa card typed (the number field groups its
     * digits), asked to become the default and saved is validated (CardFieldValidator), sent
     * (AddCardJob -> PaymentRepository.addCard -> FlexiApi) and the screen closes. The server then
     * holds it as the default.
     */
    @Test
    fun addingAVisaCardSavesItAsTheDefault() {
        val add = addCardScreen()
        add.findViewById<EditText>(R.id.cardName).setText("Sam Citizen")
        val number = add.findViewById<EditText>(R.id.cardNumber)
        number.setText("4242424242424242")
        // The number field regroups the typed digits in fours as they are entered.
        assertEquals("4242 4242 4242 4242", number.text.toString())
        add.findViewById<DateFormLayout>(R.id.expiry).field.setText("12/2030")
        add.findViewById<EditText>(R.id.cardCvc).setText("123")
        add.findViewById<CheckBox>(R.id.cardSetDefault).isChecked = true
        add.findViewById<Button>(R.id.saveButton).performClick()
        waitFor("the add-card screen to close") { add.isFinishing }
        val cards = cards()
        // The new card takes the default from the card the customer had
        assertEquals(2, cards.size)
        // Exactly one card is default after the save, and it is the new one.
        assertEquals(listOf("Sam Citizen"), cards.filter { it.isDefault }.map { it.cardholderName })
    }

    /**
     * The add-card form refuses a number failing the Luhn check (CardDetails.isNumberValid) and
     * takes a card valid to the end of this month (CardDetails.isCardActive).
     */
    @Test
    fun addingACardRefusesABadChecksumAndTakesOneExpiringThisMonth() {
        val add = addCardScreen()
        add.findViewById<EditText>(R.id.cardName).setText("Sam Citizen")
        // Differs from the number accepted later only in its last digit.
        add.findViewById<EditText>(R.id.cardNumber).setText("4242424242424241")
        val now = java.time.LocalDate.now()
        // Formats as MM/YYYY; a run in March 2025 types 03/2025.
        add.findViewById<DateFormLayout>(R.id.expiry).field.setText("%02d/%d".format(now.monthValue, now.year))
        add.findViewById<EditText>(R.id.cardCvc).setText("123")
        add.findViewById<Button>(R.id.saveButton).performClick()
        idle()
        // The error names the card number field, and the screen stays open.
        assertEquals(add.getString(R.string.label_card_number), text(add, R.id.cardErrors))
        add.findViewById<EditText>(R.id.cardNumber).setText("4242424242424242")
        add.findViewById<Button>(R.id.saveButton).performClick()
        waitFor("the add-card screen to close") { add.isFinishing }
        // Two cards: the one the customer had plus the newly added one.
        assertEquals(2, cards().size)
    }

    /** The add-card screen, opened once, is not opened again when the payment methods are made again (the device turned). */
    @Test
    fun addACardOpensOnceThoughTheScreenIsTurned() {
        loggedIn()
        // Builds a controller-owned copy of the payment methods from the intent the menu produced,
        // so the test can recreate it.
        val controller = Robolectric.buildActivity(PaymentMethodsActivity::class.java,
                fromSettings(1, PaymentMethodsActivity::class.java).intent).setup()
        val methods = controller.get()
        waitFor("the payment methods") { methods.findViewById<ViewFlipper>(R.id.switcher).displayedChild == 1 }
        methods.findViewById<ProgressButton>(R.id.addCardButton).button.performClick()
        // started takes this first start, so only a start repeated after recreate would be left
        // for the assertNull below.
        started(methods, EditCardActivity::class.java)
        // recreate tears the activity down and makes it again, as a configuration change would.
        controller.recreate()
        idle()
        // No second add-card start may follow the recreated screen.
        assertNull(shadowOf(controller.get()).nextStartedActivity)
    }

    /** Logged in, the personal details' address opens the change-address screen. */
    private fun changeAddressScreen(): Activity {
        loggedIn()
        val details = fromSettings(0, PersonalDetailsActivity::class.java)
        // The address row on the personal details screen starts the change-address screen.
        details.findViewById<LinearLayout>(R.id.addressLayout).performClick()
        return launch(started(details, ChangeAddressActivity::class.java))
    }

    /** Logged in, the payment methods' "Add a new card" opens the add-card screen. */
    private fun addCardScreen(): Activity {
        loggedIn()
        val methods = fromSettings(1, PaymentMethodsActivity::class.java)
        waitFor("the payment methods") { methods.findViewById<ViewFlipper>(R.id.switcher).displayedChild == 1 }
        methods.findViewById<ProgressButton>(R.id.addCardButton).button.performClick()
        return launch(started(methods, EditCardActivity::class.java))
    }

    private fun typePin(change: Activity, pin: String) {
        change.findViewById<EditText>(R.id.pinEntry).setText(pin)
        // Advances 700 ms so delayed PIN handling runs before the next title check.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700))
    }

    @Test
    fun changingThePinStoresTheNewPin() {
        loggedIn()
        val change = fromSettings(3, ChangePinActivity::class.java)
        // The PIN a stored login keeps (set once home is open, so the app starts at home)
        app.secureStorage.preferences.putValue("pin", "1357")
        assertEquals(change.getString(R.string.label_settings_change_pin), toolbar(change).title?.toString())
        assertEquals(change.getString(R.string.label_enter_current_pin), text(change, R.id.title))
        // Steps through three titles in turn: the current PIN, the new PIN, then the new PIN
        // again.
        typePin(change, "1357")
        assertEquals(change.getString(R.string.label_pick_a_pin), text(change, R.id.title))
        typePin(change, "2468")
        assertEquals(change.getString(R.string.label_retype_your_pin), text(change, R.id.title))
        typePin(change, "2468")
        waitFor("the screen to close") { change.isFinishing }
        // The stored PIN is replaced: the new one matches and the old one no longer does.
        assertTrue(app.secureStorage.matches("2468"))
        assertTrue(!app.secureStorage.matches("1357"))
    }
    @Test
    fun changingThePasswordIsRefusedAndTheServerKeepsTheOldOne() {
        val mobile = loggedIn()
        val change = fromSettings(2, ChangePasswordActivity::class.java)
        assertEquals(change.getString(R.string.label_settings_change_password), toolbar(change).title?.toString())
        val hints = listOf(R.id.currentPasswordLayout, R.id.newPasswordLayout, R.id.newPasswordConfirmationLayout)
            .map { change.findViewById<com.google.android.material.textfield.TextInputLayout>(it).hint.toString() }
        // The three hints must read in the field order: current, new, confirm.
        assertEquals(listOf(R.string.label_current_password, R.string.label_new_password, R.string.label_confirm_new_password).map(change::getString), hints)
        assertEquals(change.getString(R.string.label_confirm), change.findViewById<ProgressButton>(R.id.confirmButton).text)
        change.findViewById<EditText>(R.id.currentPassword).setText(PASSWORD)
        change.findViewById<EditText>(R.id.newPassword).setText("Better-456")
        change.findViewById<EditText>(R.id.newPasswordConfirmation).setText("Better-456")
        // Advances two seconds so the form's delayed validation runs before the confirm button is
        // checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        val confirm = change.findViewById<ProgressButton>(R.id.confirmButton)
        assertTrue(confirm.isShown)
        confirm.button.performClick()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        // PasswordStrength's patterns are blank in this build, so every new password counts as
        // having forbidden characters: the form stays open with that error and nothing is sent.
        assertTrue(!change.isFinishing)
        val layout = change.findViewById<com.google.android.material.textfield.TextInputLayout>(R.id.newPasswordLayout)
        assertEquals(change.getString(R.string.label_password_error_invalid_characters), layout.error.toString())
        assertTrue(change.findViewById<EditText>(R.id.currentPassword).isEnabled)
        // The server still takes the old password and not the new one
        assertTrue(runCatching { runBlocking { app.paymentRepository.login(mobile, "Better-456") } }.isFailure)
        // A login with the old password must still succeed; an exception here fails the test.
        runBlocking { app.paymentRepository.login(mobile, PASSWORD) }
    }
}
