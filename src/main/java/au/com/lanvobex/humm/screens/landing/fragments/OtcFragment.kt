/*
 * Drives the one-time-code entry screen used in both the login and sign-up flows. OtcFragment
 * connects the OtcEntryView and the resend button to OtcViewModel, which chooses the validation or
 * resend call from the shared EntryViewModel's step and screen. The viewState and messageData
 * streams are both observed through OtcObserver, which sends them into the single updateViews
 * method with a flag that picks the progress indicator. initFromSession must run before any other
 * view-model call, because isLoginFlow, title and subtitle all depend on the entryViewModel it
 * stores.
 */
package au.com.lanvobex.humm.screens.landing.fragments

import android.app.Application
import android.os.Bundle
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import au.com.lanvobex.humm.AgreementState
import au.com.lanvobex.humm.Analytics
import au.com.lanvobex.humm.ApiException
import au.com.lanvobex.humm.AgreementViewModel
import au.com.lanvobex.humm.LoadingState as ConsentState
import au.com.lanvobex.humm.DebouncedTextWatcher
import au.com.lanvobex.humm.DialogAction
import au.com.lanvobex.humm.EntryScreen
import au.com.lanvobex.humm.NavigationEvent
import au.com.lanvobex.humm.RegisteredDialogCallback
import au.com.lanvobex.humm.EntryViewModel
import au.com.lanvobex.humm.EntryStepViewModel
import au.com.lanvobex.humm.ValidateDeviceCodeCoroutine
import au.com.lanvobex.humm.validateResetCodeCoroutine
import au.com.lanvobex.humm.resendRegistrationCode
import au.com.lanvobex.humm.resendResetPasswordCode
import au.com.lanvobex.humm.StartRegistrationRequest
import au.com.lanvobex.humm.screens.core.FlexiFragmentBase
import au.com.lanvobex.humm.screens.landing.views.OtcEntryView
import au.com.lanvobex.humm.screens.shared.views.ProgressButton
import au.com.lanvobex.humm.services.models.Capture
import au.com.lanvobex.humm.toVisibilityInvisible
import au.com.lanvobex.humm.clear
import au.com.lanvobex.humm.showKeyboard
import com.shophumm.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import java.util.Collections
import java.util.UUID

/**
 * Every handler below reaches its state through viewModel, so each one relies on initFromSession
 * having already run in onActivityCreated.
 */
class OtcFragment : FlexiFragmentBase.WithViewModel<OtcViewModel>(
        R.layout.landing_entry_otc_fragment,
        OtcViewModel::class.java
) {

    companion object {

        const val ENTRY_ID = 0

        // spinnerOnly: show the standalone spinner instead of the resend button's progress
        private fun updateViews(f: OtcFragment, state: ConsentState, spinnerOnly: Boolean) {

            // While a load is in progress, the code field and the resend button are both disabled,
            // so no second submission or resend can start until a non-loading state arrives.
            val vOTC = f.requireView().findViewById<OtcEntryView>(R.id.otcEntry)
            vOTC.isEnabled = !state.isLoading

            val vResend = f.requireView().findViewById<ProgressButton>(R.id.resendButton)
            vResend.isEnabled = !state.isLoading
            val vResendSpinner = f.requireView().findViewById<ProgressBar>(R.id.spinner)
            // At most one indicator shows: with spinnerOnly false the resend button shows its own
            // progress, with spinnerOnly true the separate spinner appears, and when not loading
            // both are off.
            f.requireView().findViewById<ProgressButton>(R.id.resendButton)
                    .setInProgress(state.isLoading && !spinnerOnly)
            vResendSpinner.visibility = (state.isLoading && spinnerOnly).toVisibilityInvisible()

            // Any non-loading state from either stream wipes the entry and reopens the keyboard,
            // so the user types a fresh code after each attempt.
            if (!state.isLoading) {
                f.requireView().findViewById<OtcEntryView>(R.id.otcEntry).clear()
                f.requireView().findViewById<OtcEntryView>(R.id.otcEntry).showKeyboard()
            }

            // Both the visibility and the text of the label come from the state, so a later state
            // without an error hides the message again.
            val errorLabel = f.requireView().findViewById<TextView>(R.id.errorLabel)
            errorLabel.visibility = state.showError.toVisibilityInvisible()
            errorLabel.text = state.errorMessage
        }
    }

    /**
     * The name depends on isLoginFlow, which reads entryViewModel, so it is only valid after
     * initFromSession.
     */
    override fun getScreenName(): String = if (viewModel.isLoginFlow())
        Analytics.Screen.LOGIN_OTC.value else Analytics.Screen.SIGN_UP_OTC.value

    /**
     * Back is always consumed by returning true. It only navigates when neither messageData nor
     * viewState is loading, going to PASSWORD in the login flow and to MOBILE otherwise.
     */
    override fun handleBack(): Boolean = with(viewModel) {
        if (isNotLoading(messageData) && isNotLoading(viewState)) {
            entryViewModel.setStep(if (isLoginFlow()) NavigationEvent.PASSWORD else NavigationEvent.MOBILE)
        }
        true
    }

    @Suppress("UNCHECKED_CAST")
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        with(viewModel) {
            // This call comes first because the title, the subtitle and isLoginFlow all read the
            // activity-scoped EntryViewModel that it stores.
            initFromSession(ViewModelProvider(requireActivity()).get(EntryViewModel::class.java))
            // Index 0 and index 1 tell OtcObserver which stream fired: viewState shows progress on
            // the resend button, and messageData shows it on the separate spinner.
            viewState.observe(viewLifecycleOwner, OtcObserver(0, this@OtcFragment))
            messageData.observe(viewLifecycleOwner, OtcObserver(1, this@OtcFragment))

            // title and subtitle are lateinit and are set by initFromSession above, so reading
            // them before that call would throw.
            requireView().findViewById<TextView>(R.id.title).text = title
            requireView().findViewById<TextView>(R.id.subtitle).text = subtitle
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setupToolbar(view)

        // The watcher only acts once the entry is full. It checks for the new-device case first,
        // then the reset code in the login flow, and otherwise the registration code. The first
        // two are launched here, while validateRegistrationCode launches its own coroutine.
        requireView().findViewById<OtcEntryView>(R.id.otcEntry).addTextChangedListener(DebouncedTextWatcher(false) {
            if (requireView().findViewById<OtcEntryView>(R.id.otcEntry).isFull()) {
                with(viewModel)
                {
                    if (isNewDeviceOtc())
                        GlobalScope.launch(Dispatchers.Main) { validateDeviceCode(it) }
                    else if (isLoginFlow()) GlobalScope.launch(Dispatchers.Main) { validateResetCode(it) }
                    else validateRegistrationCode(it)
                }
            } else {
                // A partial code hides the error label, so an earlier failure message disappears
                // while the user edits.
                requireView().findViewById<TextView>(R.id.errorLabel).visibility = View.INVISIBLE
            }
        })

        // Resend sends the reset-password code in the login flow and the registration code
        // otherwise; isNewDeviceOtc is not consulted here.
        requireView().findViewById<ProgressButton>(R.id.resendButton).setOnClickListener {
            with(viewModel) {
                if (isLoginFlow()) GlobalScope.launch(Dispatchers.Main) { resendResetPasswordCode() }
                else GlobalScope.launch(Dispatchers.Main) { resendRegistrationCode() }
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * The index picks the spinnerOnly flag, and t is cast to ConsentState, so this observer fits
     * only streams of that type. Any index other than 0 or 1 throws.
     */
    class OtcObserver<T>(private val index: Int, private val fragment: OtcFragment) : Observer<T> {

        override fun onChanged(t: T) {

            when (index) {
                0 -> OtcFragment.updateViews(fragment, t as ConsentState, false)
                1 -> OtcFragment.updateViews(fragment, t as ConsentState, true)
                else -> throw NullPointerException()
            }
        }
    }
}

class OtcViewModel(application: Application) : EntryStepViewModel(application) {

    val viewState = MutableLiveData<ConsentState>()

    /**
     * Because viewState holds a default ConsentState from the start, observers receive a value as
     * soon as they attach.
     */
    init {
        viewState.value = ConsentState()
    }

    lateinit var title: String
    lateinit var subtitle: String

    /**
     * Both checks read current values from entryViewModel. In the text watcher NEW_DEVICE_OTC
     * takes priority, even in the login flow.
     */
    fun isNewDeviceOtc(): Boolean = entryViewModel.step.value == NavigationEvent.NEW_DEVICE_OTC
    fun isLoginFlow(): Boolean = entryViewModel.screen.value == EntryScreen.LOGIN

    fun initFromSession(session: EntryViewModel) {

        entryViewModel = session

        // The login flow gets the "just checking it is you" title and sign-up gets "just double
        // checking". The subtitle formats the registration identity into the sent-code message.
        title = getString(if (isLoginFlow()) R.string.label_just_checking_it_is_you else R.string.label_just_double_checking)
        subtitle = getFormattedString(R.string.label_we_sent_code_to_x_please_enter_here, session.registration.identity)
    }

    suspend fun validateDeviceCode(code: String) = ValidateDeviceCodeCoroutine(this, code).run()

    suspend fun validateResetCode(code: String) = validateResetCodeCoroutine(code)

    fun validateRegistrationCode(code: String) {

        // Work runs on the main dispatcher, so the LiveData writes below can set value directly.
        GlobalScope.launch(Dispatchers.Main) {
            try {
                showMessage(true)

                with(app.paymentRepository) {

                    // A rejected code throws here and reaches the outer catch, where bad-request
                    // error codes are matched.
                    validateRegistrationOtc(entryViewModel.registration.identity, code)

                    // Failures after the code was accepted skip the code-specific error handling
                    try {
                        // The returned capture's parsed secureBankGuid becomes the analytics user
                        // id and the secureBankService user_id attribute.
                        val capture = networkService.callBuyerApi(StartRegistrationRequest(null))

                        app.analytics.setUserId(capture.parsed.secureBankGuid)

                        // A missing GUID throws, and the inner catch sends that to handleError.
                        val userGuid = capture.parsed.secureBankGuid ?: throw NullPointerException("secureBankGUID")

                        // A new random UUID per validation goes both to secureBankService and to
                        // the capture under GBG_SESSION_ID, so the two share one session id.
                        val sessionId = UUID.randomUUID().toString()

                        secureBankService.setAttribute("user_id", userGuid)
                        secureBankService.setSessionId(sessionId)
                        capture.setFields(Collections.singletonMap(Capture.DataKey.GBG_SESSION_ID, sessionId))

                        // The capture reaches handleCapture only after the session id has been
                        // attached.
                        entryViewModel.handleCapture(capture)
                    } catch (ex: Exception) {
                        handleError(ex)
                        clearError()
                    }

                }
            } catch (ex: Exception) {

                // Only bad-request ApiExceptions are reported and matched by code. Any code not
                // listed shows the invalid-code message inline through showMessage with inverse
                // set.
                if (ex is ApiException && ex.isBadRequest) {
                    app.crashReporter.reportException(ex)
                    when (ex.errorDetails.code) {
                        "USR_104" -> {

                            entryViewModel.let {

                                // For USR_104 a yes/no dialog is built around one
                                // RegisteredDialogCallback over entryViewModel; the positive
                                // action carries id 0 and the negative one carries id 1.
                                val callback = RegisteredDialogCallback(it)

                                it.app.analytics.trackScreenState(Analytics.Screen.SIGN_UP_MOBILE,
                                        Analytics.ScreenState.SIGN_UP_ALREADY_REGISTERED)

                                val dlg = AgreementState(it.getString(R.string.label_mobile_registered),
                                        it.getString(R.string.label_looks_like_this_mobile_is_registered),
                                        "",
                                        negativeLabel = it.getString(R.string.label_no),
                                        negativeAction = DialogAction(1, callback),
                                        positiveLabel = it.getString(R.string.label_yes),
                                        positiveAction = DialogAction(0, callback))

                                // Setting agreementData hands the dialog state to the shared
                                // EntryViewModel for whatever observes it.
                                it.agreementData.value = dlg
                            }
                        }
                        "USR_100" -> {
                            // USR_100 hands off to the shared EntryViewModel instead of showing an
                            // inline error.
                            entryViewModel.showAccountUnavailable()
                        }
                        else -> showMessage(inverse = true, message = getString(R.string.label_invalid_code_try_again))
                    }
                } else {
                    // Every other exception goes to handleError and then clearError, the same pair
                    // the inner catch uses.
                    handleError(ex)
                    clearError()
                }
            }
        }


    }
}
