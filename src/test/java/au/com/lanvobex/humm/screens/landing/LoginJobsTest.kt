package au.com.lanvobex.humm.screens.landing

import android.app.KeyguardManager
import android.content.Context
import android.hardware.fingerprint.FingerprintManager
import android.os.Looper.getMainLooper
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import au.com.lanvobex.humm.FlexiApp
import au.com.lanvobex.humm.backend.BackendServer
import au.com.lanvobex.humm.screens.landing.EntrySteps.backArrow
import au.com.lanvobex.humm.screens.landing.EntrySteps.button
import au.com.lanvobex.humm.screens.landing.EntrySteps.click
import au.com.lanvobex.humm.screens.landing.EntrySteps.done
import au.com.lanvobex.humm.screens.landing.EntrySteps.entryFromStart
import au.com.lanvobex.humm.screens.landing.EntrySteps.enterMobile
import au.com.lanvobex.humm.screens.landing.EntrySteps.enterPassword
import au.com.lanvobex.humm.screens.landing.EntrySteps.homeAfter
import au.com.lanvobex.humm.screens.landing.EntrySteps.setPin
import au.com.lanvobex.humm.screens.landing.EntrySteps.step
import au.com.lanvobex.humm.screens.landing.EntrySteps.tap
import au.com.lanvobex.humm.screens.landing.EntrySteps.type
import au.com.lanvobex.humm.screens.landing.EntrySteps.view
import au.com.lanvobex.humm.screens.landing.EntrySteps.waitFor
import au.com.lanvobex.humm.screens.landing.EntrySteps.waitForStep
import au.com.lanvobex.humm.screens.landing.EntrySteps.word
import au.com.lanvobex.humm.screens.home.HomeActivity
import au.com.lanvobex.humm.screens.landing.fragments.LoginConsentFragment
import au.com.lanvobex.humm.screens.landing.fragments.MobileFragment
import au.com.lanvobex.humm.screens.landing.fragments.OtcFragment
import au.com.lanvobex.humm.screens.landing.fragments.PasswordFragment
import au.com.lanvobex.humm.screens.landing.fragments.PinFragment
import au.com.lanvobex.humm.screens.landing.fragments.ResetPasswordFragment
import au.com.lanvobex.humm.screens.shared.FingerprintDialog
import com.shophumm.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowFingerprintManager
import java.time.Duration

/**
 * The login jobs through the app's own screens: EntryActivity and its step fragments,
 * EntryViewModel, PaymentRepository and NetworkHost over real HTTP to the backend stand-in. The
 * test types into the views and clicks the buttons; the network work finishes on other threads, so
 * each step is awaited by idling the main looper in a bounded loop.
 */
@RunWith(RobolectricTestRunner::class)
class LoginJobsTest {

    companion object {
        /** The stand-in backend runs before the app's BuildConfig reads its base URLs. */
        @BeforeClass
        @JvmStatic
        fun startBackend() {
            BackendServer.start()
        }

        /** Each test logs in with its own customer: the stand-in keeps its state for the whole run. */
        private var next = 20_000_000 + java.util.Random().nextInt(1_000_000) * 10
        fun newMobile() = "04%08d".format(next++)
    }

    private val app get() = RuntimeEnvironment.getApplication() as FlexiApp
    private val device get() = app.secureStorage.getDeviceInfo()

    /** The message of the alert the entry screen shows last (EntryViewModel.showError). */
    private fun alertMessage(): String? =
        ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.findViewById<TextView>(android.R.id.message)?.text?.toString()

    private fun errorLabel(fragment: Fragment): String? =
        fragment.view<TextView>(R.id.errorLabel).takeIf { it.isShown }?.text?.toString()

    /** A login saved on this device (as the PIN step leaves it), so that the app starts at the PIN. */
    private fun storeLogin(mobile: String, password: String, pin: String) {
        val preferences = app.secureStorage.preferences
        preferences.putValue("identity", mobile)
        preferences.putValue("password", password)
        preferences.putValue("pin", pin)
    }

    @Test
    fun a3_mobilePasswordConsentPinOpensHome() {
        val mobile = newMobile()
        BackendServer.seedCustomer(mobile, "Secret-123", device)
        BackendServer.backend().setAgreements(mobile, false)

        val entry = entryFromStart()
        enterMobile(entry, mobile)
        enterPassword(entry, "Secret-123")

        val consent = waitForStep<LoginConsentFragment>(entry)
        assertTrue(!button(consent, R.id.nextButton).isEnabled)
        consent.view<View>(R.id.accessSeekerCheck).performClick()
        consent.view<View>(R.id.termsAndPolicyCheck).performClick()
        shadowOf(getMainLooper()).idle()
                click(consent, R.id.nextButton)

        setPin(entry, "2468")
        val home = homeAfter(entry)
        assertTrue("shown: $home", home is HomeActivity)

        val stored = app.secureStorage
        assertEquals(mobile, stored.loadIdentity())
        assertTrue(stored.isPinEnabled())
        assertTrue(stored.matches("2468"))
    }

    @Test
    fun a4_storedLoginOpensAtThePinThatLogsIn() {
        val mobile = newMobile()
        BackendServer.seedCustomer(mobile, "Secret-123", device)
        storeLogin(mobile, "Secret-123", "1357")

        val entry = StartFlowTest.launch(StartFlowTest.launcher()) as EntryActivity
        val pin = waitForStep<PinFragment>(entry)
        assertEquals(entry.getString(R.string.label_enter_your_pin), pin.view<TextView>(R.id.title).text.toString())
        assertEquals(entry.getString(R.string.label_forgot_pin), word(pin, R.id.forgotPinButton))
        // This device has no fingerprint reader, so no fingerprint prompt.
        assertNull(entry.supportFragmentManager.findFragmentByTag(FingerprintDialog::class.java.simpleName))

        type(pin.view(R.id.pinEntry), "1357")
        assertTrue(homeAfter(entry) is HomeActivity)
    }

    @Test
    fun a4_wrongPinsCountTowardsTheLockOutThenThePasswordIsAsked() {
        val mobile = newMobile()
        BackendServer.seedCustomer(mobile, "Secret-123", device)
        storeLogin(mobile, "Secret-123", "1357")
        val entry = StartFlowTest.launch(StartFlowTest.launcher()) as EntryActivity
        val pin = waitForStep<PinFragment>(entry)

        repeat(2) {
            type(pin.view(R.id.pinEntry), "0000")
            assertEquals(entry.getString(R.string.label_invalid_pin_try_again), errorLabel(pin))
            assertTrue(step(entry) === pin)
        }
        type(pin.view(R.id.pinEntry), "9999")
        waitForStep<PasswordFragment>(entry)
        assertEquals(entry.getString(R.string.label_three_failed_attempts_login_with_password), alertMessage())
        // The saved password and PIN are gone; the mobile stays for the password step.
        assertFalse(app.secureStorage.isPinEnabled())
        assertEquals(mobile, app.secureStorage.loadIdentity())

        enterPassword(entry, "Secret-123")
        setPin(entry, "2580")
        assertTrue(homeAfter(entry) is HomeActivity)
    }

    @Test
    @Suppress("DEPRECATION")
    fun a4_fingerprintWhereTheDeviceHasOne() {
        val mobile = newMobile()
        BackendServer.seedCustomer(mobile, "Secret-123", device)
        storeLogin(mobile, "Secret-123", "1357")
        val context = RuntimeEnvironment.getApplication()
        // Robolectric's fingerprint reader: present, with a fingerprint enrolled, behind a secure lock.
        val fingerprints = Shadow.extract<ShadowFingerprintManager>(context.getSystemService(FingerprintManager::class.java))
        fingerprints.setIsHardwareDetected(true)
        fingerprints.setDefaultFingerprints(1)
        shadowOf(context.getSystemService(Context.KEYGUARD_SERVICE) as KeyguardManager).setIsKeyguardSecure(true)

        val entry = StartFlowTest.launch(StartFlowTest.launcher()) as EntryActivity
        waitForStep<PinFragment>(entry)
        waitFor("the fingerprint prompt") {
            entry.supportFragmentManager.findFragmentByTag(FingerprintDialog::class.java.simpleName)?.isResumed == true
        }
        // The sheet's prompt, then its button back to the PIN
        val button = entry.supportFragmentManager.findFragmentByTag(FingerprintDialog::class.java.simpleName)!!.requireView().findViewById<TextView>(R.id.button)
        assertEquals(entry.getString(R.string.label_use_pin), button.text.toString())
        assertEquals(entry.getString(R.string.label_touch_fingerprint_sensor), ((button.parent as android.view.ViewGroup).getChildAt(0) as TextView).text.toString())
        fingerprints.authenticationSucceeds()
        assertTrue(homeAfter(entry) is HomeActivity)
    }

    @Test
    fun a5_forgotPasswordCodeThenNewPasswordByTheRulesThenLogIn() {
        val mobile = newMobile()
        BackendServer.seedCustomer(mobile, "Secret-123", device)
        val entry = entryFromStart()
        val password = enterMobile(entry, mobile)
        assertEquals(entry.getString(R.string.label_login), word(password, R.id.nextButton))
        assertEquals(entry.getString(R.string.label_forgot_password), word(password, R.id.forgotPasswordButton))
        click(password, R.id.forgotPasswordButton)

        val otc = waitForStep<OtcFragment>(entry)
        assertEquals(entry.getString(R.string.label_resend_code), word(otc, R.id.resendButton))
        val code = BackendServer.lastCodeSentTo(mobile)
        type(otc.view(R.id.otcEntry), code)

        val reset = waitForStep<ResetPasswordFragment>(entry)
        assertEquals(entry.getString(R.string.label_pick_new_password), reset.view<TextView>(R.id.title).text.toString())
        assertEquals(entry.getString(R.string.label_next), word(reset, R.id.nextButton))
        // With the confirmation empty, Done does nothing.
        type(reset.view(R.id.passwordEntry), "Short-1")
        done(reset.view(R.id.passwordConfirmationEntry))
        assertNull(errorLabel(reset))
        type(reset.view(R.id.passwordEntry), "Short-1")
        type(reset.view(R.id.passwordConfirmationEntry), "Short-1")
        // Next shows only once the screen's state changes (bindState), so the first try is the
        // keyboard's Done on the confirmation.
        assertFalse(button(reset, R.id.nextButton).isShown)
        done(reset.view(R.id.passwordConfirmationEntry))
        assertEquals(entry.getString(R.string.label_password_error_minimum), errorLabel(reset))

        // PasswordStrength's forbidden-character pattern is blank in the first commit, and a blank
        // pattern is found in every password: each password of a valid length is refused as
        // holding forbidden characters, so the reset is never sent.
        type(reset.view(R.id.passwordEntry), "NewSecret-456")
        type(reset.view(R.id.passwordConfirmationEntry), "NewSecret-456")
        click(reset, R.id.nextButton)
        assertEquals(entry.getString(R.string.label_password_error_invalid_characters), errorLabel(reset))
        assertTrue(step(entry) === reset)

        // Back goes to the password step; the password the backend holds still logs in.
        entry.onBackPressed()
        enterPassword(entry, "Secret-123")
        setPin(entry, "1470")
        assertTrue(homeAfter(entry) is HomeActivity)
    }

    @Test
    fun a6_newDeviceAsksForTheCodeThenContinues() {
        val mobile = newMobile()
        BackendServer.seedCustomer(mobile, "Secret-123") // no known device
        val entry = entryFromStart()
        enterMobile(entry, mobile)
        enterPassword(entry, "Secret-123")

        val otc = waitForStep<OtcFragment>(entry)
        assertEquals(entry.getString(R.string.label_just_checking_it_is_you), otc.view<TextView>(R.id.title).text.toString())
        type(otc.view(R.id.otcEntry), BackendServer.lastCodeSentTo(mobile))

        setPin(entry, "3690")
        assertTrue(homeAfter(entry) is HomeActivity)
    }

    // ------------------------------------------------------------------ error paths

    @Test
    fun wrongPasswordAndUnknownMobileShowTheServersMessageOnThePasswordStep() {
        val mobile = newMobile()
        BackendServer.seedCustomer(mobile, "Secret-123", device)
        val entry = entryFromStart()
        enterMobile(entry, mobile)

        enterPassword(entry, "Wrong-999")
        waitFor("the login error") { alertMessage() != null }
        assertEquals("Your mobile number or password is incorrect.", alertMessage())
        assertTrue(step(entry) is PasswordFragment)

        // Back to the mobile step by the toolbar's arrow, then a mobile the backend doesn't know.
        tap(backArrow(step(entry)!!.requireView().findViewById(R.id.primaryToolbar)), "back arrow")
        ShadowDialog.getLatestDialog()?.dismiss()
        enterMobile(entry, newMobile())
        enterPassword(entry, "Secret-123")
        waitFor("the login error") { alertMessage() != null }
        assertEquals("Your mobile number or password is incorrect.", alertMessage())
        assertTrue(step(entry) is PasswordFragment)
    }

    @Test
    fun threeWrongPasswordsExpireItAndOpenTheResetStep() {
        val mobile = newMobile()
        BackendServer.seedCustomer(mobile, "Secret-123", device)
        val entry = entryFromStart()
        enterMobile(entry, mobile)
        repeat(3) {
            val before = ShadowDialog.getLatestDialog()
            enterPassword(entry, "Wrong-$it")
            waitFor("login error ${it + 1}") { ShadowDialog.getLatestDialog() !== before && alertMessage() != null }
        }
        // ATH_102: the backend expires the password after three wrong ones; the app asks for a new one.
        waitForStep<ResetPasswordFragment>(entry)
        // This branch shows the HTTP status text (ApiHttpException.message()), not the body's message.
        assertEquals("Bad Request", alertMessage())
    }

    @Test
    fun wrongCodesAreRefusedOnTheCodeStep() {
        // New device: the device check shows the backend's message.
        val mobile = newMobile()
        BackendServer.seedCustomer(mobile, "Secret-123")
        val entry = entryFromStart()
        enterMobile(entry, mobile)
        enterPassword(entry, "Secret-123")
        val otc = waitForStep<OtcFragment>(entry)
        val wrong = if (BackendServer.lastCodeSentTo(mobile) == "000000") "111111" else "000000"
        type(otc.view(R.id.otcEntry), wrong)
        waitFor("the code error") { errorLabel(otc) != null }
        assertEquals("That code is incorrect. Please try again.", errorLabel(otc))
        assertTrue(step(entry) === otc)
        // The failed check empties the code field; its watcher reports that half a second later.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(700))

        // Forgot password: the reset-code check shows the app's own message.
        entry.onBackPressed()
        val password = waitForStep<PasswordFragment>(entry)
        click(password, R.id.forgotPasswordButton)
        val resetOtc = waitForStep<OtcFragment>(entry)
        val wrongReset = if (BackendServer.lastCodeSentTo(mobile) == "000000") "111111" else "000000"
        type(resetOtc.view(R.id.otcEntry), wrongReset)
        waitFor("the code error") { errorLabel(resetOtc) != null }
        assertEquals(entry.getString(R.string.label_invalid_code_try_again), errorLabel(resetOtc))
        assertTrue(step(entry) is OtcFragment)
    }

    @Test
    fun emptyOrIncompleteFieldsOfferNoNextStep() {
        val entry = entryFromStart()
        val mobile = waitForStep<MobileFragment>(entry)
        type(mobile.view(R.id.mobileEntry), "")
        assertFalse(button(mobile, R.id.nextButton).isShown)
        type(mobile.view(R.id.mobileEntry), "0412 345")
        assertFalse(button(mobile, R.id.nextButton).isShown)

        val password = enterMobile(entry, newMobile())
        type(password.view(R.id.passwordEntry), "x")
        type(password.view(R.id.passwordEntry), "")
        assertFalse(button(password, R.id.nextButton).isShown)
        assertTrue(step(entry) === password)
    }

    @Test
    fun aMobileMissingTheCountryCodesSecondDigitOffersNoNextStep() {
        val mobile = waitForStep<MobileFragment>(entryFromStart())
        type(mobile.view(R.id.mobileEntry), "+6412345678")
        assertFalse(button(mobile, R.id.nextButton).isShown)
    }
}
