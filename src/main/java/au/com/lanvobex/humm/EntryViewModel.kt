/*
 * Drives the sign-in and sign-up screens by publishing the current NavigationEvent in `step`,
 * which observers follow and which later code reads back to choose branches. The init block picks
 * the first login step from secure storage. `login` authenticates on the main dispatcher and then
 * runs `runPostLoginChecks`, which routes to PIN setup or consent. Sign-up sends
 * `registration.capture` through `continueRegistration`. `handleCapture` then maps the returned
 * outcome and active form to the next step and logs analytics when the step changes. The
 * `registration` state, `cardRequested` and the companion's `passwordPreferred` persist between
 * these calls.
 */
package au.com.lanvobex.humm

import android.app.Application
import androidx.lifecycle.MutableLiveData
import au.com.lanvobex.humm.NavigationEvent.*
import au.com.lanvobex.humm.services.models.Capture
import au.com.lanvobex.humm.services.models.Capture.DataKey
import au.com.lanvobex.humm.services.models.Capture.FormType
import au.com.lanvobex.humm.services.models.Capture.IdentityType
import au.com.lanvobex.humm.services.models.Capture.Outcome
import au.com.lanvobex.humm.services.models.Capture.ErrorCode2 as Status
import com.google.firebase.iid.FirebaseInstanceId
import com.wellenix.ides.Document
import com.shophumm.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class EntryViewModel(application: Application) : AgreementViewModel(application) {
    /**
     * Set to true only when a PAYMENT form is seen. On APPROVED it sends the flow through
     * goToStep(REGISTER_PIN) instead of REGISTER_SUCCESS, and nothing shown resets it.
     */
    var cardRequested = false
    @JvmField
    val registration = EntryState()
    @JvmField
    val screen = MutableLiveData<EntryScreen>()
    @JvmField
    val step = MutableLiveData<NavigationEvent>()
    @JvmField
    val pinSetupReady = MutableLiveData<Boolean>()

    init {
        // Prefills the credentials from storage so the login screens and login(autoLogin) can
        // reuse them.
        registration.identity = app.secureStorage.loadIdentity()
        registration.password = app.secureStorage.preferences.getValueOrDefault("password", String::class, "")
        screen.value = EntryScreen.LOGIN

        // Too many failed attempts forces the password screen, and showPasswordFallback also
        // clears the session and stored credentials.
        if (app.secureStorage.hasTooManyFailedAttempts()) {
            showPasswordFallback(getString(R.string.label_three_failed_attempts_login_with_password))
        } else {
            // Priority order is: an enabled PIN wins, then a one-off password preference, and
            // otherwise the mobile entry screen.
            step.value = when {
                app.secureStorage.isPinEnabled() -> PIN
                passwordPreferred -> PASSWORD
                else -> MOBILE
            }
        }
        // The flag is consumed by the first instance constructed, so later view models fall back
        // to the default order. It is also cleared on the failed-attempts path, where it was never
        // read.
        passwordPreferred = false
    }

    fun setStep(targetStep: NavigationEvent) {
        step.value = targetStep
    }

    /**
     * Runs on the main dispatcher so the LiveData `.value` writes are legal. Callers get to mutate
     * the capture through `action` before it is posted. A null registration.capture throws there,
     * and the catch block sends it to handleError and clears the loading state.
     */
    fun continueRegistration(externalAction: MutableLiveData<LoadingState>, action: suspend (Capture) -> Unit) {
        GlobalScope.launch(Dispatchers.Main) {
            try {
                externalAction.value = LoadingState(isLoading = true)
                action(registration.capture!!)
                // The server returns an updated capture, and handleCapture stores it as the new
                // registration.capture.
                val capture = app.paymentRepository.networkService.callBuyerApi { it.processCapture(registration.capture!!) }

                // Invalid data only raises an error message. The flow still continues to
                // handleCapture below.
                if (capture.parsed.hasInvalidData) {
                    externalAction.value = LoadingState(showError = true, errorMessage = getString(R.string.label_please_check_correctness))
                }

                // Data is preloaded before handleCapture so it is ready for whichever screen
                // approval leads to.
                if (capture.parsed.outcome == Outcome.APPROVED) {
                    app.paymentRepository.preloadData()
                    app.paymentRepository.cheetahRegister(true)
                }

                handleCapture(capture)
            } catch (e: Exception) {
                handleError(e)
                externalAction.value = LoadingState()
            }
        }
    }

    fun handleCapture(capture: Capture) {
        registration.capture = capture
        //Is this a pending or error
        val lastEvent = step.value
        when (capture.parsed.outcome) {
            Outcome.PENDING -> {
                // An AML retry rewinds the identity form to the document screen, unless
                // amlRetryHandled is set. This code only reads that flag and never sets it.
                if (capture.parsed.status == Status.AML_RETRY && !registration.amlRetryHandled) {
                    registration.registrationStep = REGISTER_DOCUMENT
                    setStep(REGISTER_RETRY)
                }
                //if this is a consent form and we just came from the idscan exit screen
                else if (capture.parsed.forms.any { it.type == FormType.CONSENT } && (step.value == REGISTER_IDSCAN_HELP || step.value == REGISTER_IDSCAN_LOADING)) {
                    setStep(REGISTER_IDSCAN_CONSENT)
                }
                else {
                    // A PENDING capture is expected to have an active form. Without one this
                    // throws, and when called from continueRegistration the error goes to
                    // handleError.
                    when (capture.parsed.activeForm!!.type) {
                        FormType.PASSWORD -> {
                            setStep(REGISTER_PASSWORD)
                        }

                        FormType.PERSON -> {
                            // The person form is split across two screens. With no captureData yet
                            // it asks for the name, and otherwise it asks for the date of birth.
                            if (registration.captureData == null) {
                                setStep(REGISTER_NAME)
                            } else {
                                setStep(REGISTER_DOB)
                            }
                        }
                        FormType.IDENTITY -> {
                            // Returns to whichever identity screen was recorded, which is
                            // REGISTER_DOCUMENT by default or after an AML retry.
                            setStep(registration.registrationStep)
                        }
                        FormType.ADDRESS -> {
                            setStep(REGISTER_ADDRESS)
                        }
                        FormType.CONTACT -> {
                            setStep(REGISTER_EMAIL)
                        }

                        FormType.IDSCAN -> {
                            setStep(REGISTER_IDSCAN)
                        }

                        FormType.PAYMENT -> {
                            // Remembered so that approval later leads to PIN setup; see the
                            // APPROVED branch.
                            cardRequested = true
                            setStep(REGISTER_CARD)
                        }

                        FormType.CONSENT -> {
                            setStep(REGISTER_CONSENT)
                        }
                        FormType.BSO -> {
                            setStep(REGISTER_BSO)
                        }
                        else -> {
                            setStep(REGISTER_FAIL)
                        }
                    }
                }
            }
            Outcome.APPROVED -> {
                app.analytics.trackScreenInteraction(Analytics.Screen.HOME_MAIN, Analytics.AnalyticsEvent.SIGN_UP_APPROVED)

                // Example: a PAYMENT form earlier, then APPROVED, calls goToStep(REGISTER_PIN). If
                // a PIN is already enabled, that saves the credentials and raises pinSetupReady
                // instead of changing the step.
                if (cardRequested) {
                    goToStep(REGISTER_PIN)
                } else {
                    setStep(REGISTER_SUCCESS)
                }
            }
            else -> {
                app.analytics.trackScreenInteraction(Analytics.Screen.SIGN_UP_FAILED, Analytics.AnalyticsEvent.SIGN_UP_DECLINED)
                setStep(REGISTER_FAIL)
            }
        }

        // Event tracking
        if (lastEvent != step.value) {
            // Analytics fire only on a transition, and they are keyed on the screen that was
            // current before this capture.
            when (lastEvent) {
                REGISTER_IDSCAN_LOADING -> {
                    val idscanResult = registration.idscanResult
                    // A missing journey id becomes an empty string. Tracking is skipped when the
                    // id equals the literal "IDSCANDOWN".
                    val journeyId = capture.getData().get(DataKey.IDSCAN_JOURNEY_ID) as String? ?: ""
                    if (journeyId != "IDSCANDOWN") {
                        when (capture.parsed.outcome) {
                            Outcome.APPROVED, Outcome.PENDING -> {
                                // A scan success is logged only when the flow moves on to the ID
                                // scan consent screen. Other approved or pending moves log
                                // nothing.
                                if (step.value == REGISTER_IDSCAN_CONSENT) {
                                    //Consent screen involved
                                    val type = when (idscanResult) {
                                        IdentityType.LICENCE -> {
                                            "license"
                                        }
                                        IdentityType.PASSPORT -> {
                                            "passport"
                                        }
                                        IdentityType.MEDICARE -> {
                                            "medicare"
                                        }
                                        else -> {
                                            "unknown"
                                        }
                                    }
                                    app.analytics.trackScreenInteraction(Analytics.Screen.SIGN_UP_ID_SCAN_LOADING, Analytics.AnalyticsEvent.SIGN_UP_SCAN_ID_SUCCESS, mapOf(
                                            "journey_id" to journeyId,
                                            "type" to type))

                                }
                            }
                            Outcome.DECLINED -> {

                                // Declines are logged with a separate event per scanned document
                                // type.
                                val type = when (idscanResult) {
                                    IdentityType.LICENCE -> {
                                        Analytics.AnalyticsEvent.SIGN_UP_SCAN_ID_DECLINED_LICENSE
                                    }
                                    IdentityType.PASSPORT -> {
                                        Analytics.AnalyticsEvent.SIGN_UP_SCAN_ID_DECLINED_PASSPORT
                                    }
                                    IdentityType.MEDICARE -> {
                                        Analytics.AnalyticsEvent.SIGN_UP_SCAN_ID_DECLINED_MEDICARE
                                    }
                                    else -> {
                                        Analytics.AnalyticsEvent.SIGN_UP_SCAN_ID_DECLINED_UNKNOWN
                                    }
                                }

                                app.analytics.trackScreenInteraction(Analytics.Screen.SIGN_UP_ID_SCAN_LOADING, type, mapOf("journey_id" to journeyId))
                            }
                            else -> {
                            }
                        }
                    }
                }
                REGISTER_BSO -> {
                    // Both PENDING and APPROVED count as "approve". Every other outcome is
                    // reported as "decline".
                    app.analytics.trackScreenInteraction(Analytics.Screen.BSO_SIGN_UP,
                            Analytics.AnalyticsEvent.BSO_SIGN_UP_RESULT,
                            mapOf("type" to if (capture.parsed.outcome == Outcome.PENDING || capture.parsed.outcome == Outcome.APPROVED) "approve" else "decline"))
                }
                else -> Unit
            }
        }
    }

    /**
     * When a PIN is already enabled, `step` is ignored, and the credentials are saved and
     * pinSetupReady is raised instead.
     */
    fun goToStep(step: NavigationEvent) {
        if (app.secureStorage.isPinEnabled()) {
            savePinCredentials()
        } else {
            setStep(step)
        }
    }

    /**
     * Persists the current identity and password, resets the failed-attempt count and marks the
     * user as logged in, then requests a push token.
     */
    fun savePinCredentials() {
        val preferences = app.secureStorage
        preferences.preferences.putValue("identity", registration.identity)
        preferences.preferences.putValue("password", registration.password)
        preferences.setFailedAttempts(0)
        preferences.loggedOut = false
        val pushManager = app.pushManager
        // Register for push messages unless the user is logged out
        if (!pushManager.app.secureStorage.loggedOut) {
            // The token fetch completes asynchronously, so pinSetupReady below is set before
            // registerToken runs.
            FirebaseInstanceId.getInstance().instanceId.addOnSuccessListener { pushManager.registerToken(it.token) }
        }
        pinSetupReady.value = true
    }

    /**
     * With autoLogin the credential call is skipped, and the steps that follow rely on a session
     * that already exists.
     */
    fun login(autoLogin: Boolean = false) {
        // The identity is stored before the network call, so it is kept even if login fails.
        app.secureStorage.preferences.putValue("identity", registration.identity)
        GlobalScope.launch(Dispatchers.Main) {
            try {
                showMessage(true)
                if (!autoLogin) {
                    app.paymentRepository.login(registration.identity, registration.password)
                }

                // Post-login work runs in order. runPostLoginChecks sets the next step, and only
                // then is the message hidden and success tracked.
                app.paymentRepository.preloadData()
                app.paymentRepository.cheetahRegister(false)
                app.paymentRepository.setSecureBankOnLogin()

                runPostLoginChecks()

                hideMessage()
                app.analytics.trackLogin(true)
            } catch (e: Exception) {
                when (e) {
                    is ApiHttpException -> {
                        app.analytics.trackLogin(false)

                        app.crashReporter.reportException(e)
                        // The recovery path depends on the screen that was showing when the
                        // failure happened. A null step falls through to handleError.
                        step.value?.let { lastEvent ->
                            val fallbackLabel = R.string.label_we_have_problem_with_pin_use_password
                            when (lastEvent) {
                                PASSWORD, PIN -> {
                                    when (e.errorDetails.code) {
                                        "ATH_102" -> {
                                            val message = e.message()
                                            app.paymentRepository.clearSession()
                                            app.secureStorage.clearCredentials()
                                            setStep(RESET_PASSWORD)
                                            if (message.isNotEmpty()) {
                                                showError(AlertData(getString(R.string.label_password_expired), message, null))
                                            }
                                        }
                                        "DEV_404" -> {
                                            // DEV_404 routes to one-time-code verification for a
                                            // new device.
                                            setStep(NEW_DEVICE_OTC)
                                        }
                                        else -> {
                                            if (step.value == PASSWORD) {
                                                app.analytics.trackScreenState(Analytics.Screen.LOGIN_PASSWORD, Analytics.ScreenState.LOGIN_INCORRECT_DETAILS)
                                            }
                                            var message = e.errorDetails.message
                                            if (message.isEmpty()) {
                                                // With no server message, a PIN screen gets the
                                                // PIN-problem label and the password screen gets the
                                                // password-incorrect label. showPasswordFallback
                                                // then switches to PASSWORD either way.
                                                message = getString(if (step.value == PIN) fallbackLabel else R.string.label_password_incorrect_try_again)
                                            }
                                            showPasswordFallback(message)
                                        }
                                    }
                                    hideMessage()
                                }
                                SET_PASSWORD -> {
                                    // A failure on SET_PASSWORD means the automatic login with the
                                    // new password failed, so the user is sent to the password
                                    // screen.
                                    showPasswordFallback(getString(R.string.label_we_have_problem_with_auto_login_use_new_password))

                                    hideMessage()
                                }
                                RESET_PASSWORD -> {
                                    var message = e.errorDetails.message
                                    if (message.isEmpty()) {
                                        // On this branch `step` is RESET_PASSWORD, so the fallback
                                        // text is always the password-incorrect label.
                                        message = getString(if (step.value == PIN) fallbackLabel else R.string.label_password_incorrect_try_again)
                                    }
                                    showPasswordFallback(message)

                                    hideMessage()
                                }
                                else -> { // Possibly unhandled
                                    handleError(e)
                                    hideMessage()
                                }
                            }
                        } ?: run {
                            handleError(e)
                            hideMessage()
                        }
                    }
                    else -> { // Possibly unhandled
                        handleError(e)
                        hideMessage()
                    }
                }
            }
        }
    }

    /**
     * Clears the session and stored credentials before showing the password screen, so a later PIN
     * login cannot reuse them. An empty reason skips the alert.
     */
    fun showPasswordFallback(reason: String) {
        app.paymentRepository.clearSession()
        app.secureStorage.clearCredentials()
        setStep(PASSWORD)
        if (reason.isNotEmpty()) {
            showError(AlertData(getString(R.string.label_login_with_password), reason, null))
        }
    }

    /**
     * Sends [capture] again as the registration's capture (the failure screen's retry).
     */
    fun submitCapture(capture: Capture?) {
        registration.capture = capture
        // Uses the inherited messageData as the loading target and passes an action that does
        // nothing, so the capture is resent unchanged.
        continueRegistration(messageData) { }
    }

    fun showAccountUnavailable() {
        // Returns to the mobile entry screen before showing the error alert.
        setStep(MOBILE)
        showError(AlertData(getString(R.string.label_sorry), getString(R.string.label_unable_to_provide_you_with_account), null))
    }

    /**
     * Mutable state for the whole sign-up or login session, written by the screens and read by
     * handleCapture and login.
     */
    class EntryState {
        @JvmField
        var capture: Capture? = null
        @JvmField
        var captureData: Map<DataKey, String>? = null
        @JvmField
        var amlRetryHandled = false

        @JvmField
        var idscanResult: IdentityType? = null
        @JvmField
        var idscanDocument: Document? = null

        @JvmField
        var identity = ""
        @JvmField
        var password = ""

        @JvmField
        var pendingValue = ""
        @JvmField
        var registrationStep = REGISTER_DOCUMENT
    }

    /**
     * All three agreements must be accepted to continue to PIN setup. A failed fetch is reported
     * and treated as not agreed, which leads to LOGIN_CONSENT.
     */
    suspend fun runPostLoginChecks() {
        var agreed = false
        try {
            val agreementsResponse = app.paymentRepository.networkService.callBuyerApi { it.fetchAgreements() }
            agreed = agreementsResponse.agreedToPrivacyPolicy &&
                    agreementsResponse.agreedToTerms &&
                    agreementsResponse.agreedToAccessSeeker
        } catch (e: Exception) {
            app.crashReporter.reportException(e)
        }
        if (agreed) {
            goToStep(SET_PIN)
        } else {
            setStep(LOGIN_CONSENT)
        }
    }

    companion object {
        /**
         * Shared by all instances. It is set outside this class and read and cleared once in init.
         */
        var passwordPreferred = false
    }
}
