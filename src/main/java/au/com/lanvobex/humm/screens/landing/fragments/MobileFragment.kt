/*
 * Collects a mobile number for the login or sign-up entry flow and submits it. The nested view
 * model checks the number against a regular expression and stores it as the registration identity.
 * In login mode it then moves straight to the password step. In sign-up mode it requests a
 * one-time code on the main dispatcher before moving on. The fragment binds to an activity-scoped
 * EntryViewModel, swaps its texts whenever the shared screen value changes, and locks its inputs
 * while messageData reports loading.
 */
package au.com.lanvobex.humm.screens.landing.fragments

import android.app.Application
import android.os.Bundle
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView

import androidx.lifecycle.ViewModelProvider

import au.com.lanvobex.humm.Analytics
import au.com.lanvobex.humm.DebouncedTextWatcher
import au.com.lanvobex.humm.EditorDoneListener
import au.com.lanvobex.humm.EntryScreen
import au.com.lanvobex.humm.EntryStepViewModel
import au.com.lanvobex.humm.NavigationEvent
import au.com.lanvobex.humm.RegistrationOtcRequest
import au.com.lanvobex.humm.EntryViewModel
import au.com.lanvobex.humm.SpannableTextBuilder
import au.com.lanvobex.humm.setTermBold
import au.com.lanvobex.humm.getColorCompat
import au.com.lanvobex.humm.textValue
import au.com.lanvobex.humm.setIfChanged
import au.com.lanvobex.humm.showKeyboard
import au.com.lanvobex.humm.toVisibility
import au.com.lanvobex.humm.screens.core.FlexiFragmentBase
import au.com.lanvobex.humm.screens.shared.views.DoubleFontEditText
import au.com.lanvobex.humm.screens.shared.views.ProgressButton

import com.shophumm.R

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

import java.util.regex.Pattern

class MobileFragment : FlexiFragmentBase.WithViewModel<MobileFragment.MobileViewModel>(
    R.layout.landing_entry_mobile_fragment, MobileViewModel::class.java
) {
    class MobileViewModel(application: Application) : EntryStepViewModel(application) {
        /**
         * Accepts an optional "+" then 61, or a leading 0, followed by 4 and exactly eight digits:
         * "0412345678" and "+61412345678" match, while "0312345678" and "041234567" do not.
         */
        private val phonePattern: Pattern = Pattern.compile("^(?:\\+?61|0)4[0-9]{8}\$")

        fun isLoginMode() = getEntry().screen.value == EntryScreen.LOGIN

        fun isValidMobile(mobile: String) = phonePattern.matcher(mobile).matches()

        fun submitMobile(mobile: String) {
            getEntry().registration.identity = mobile
            // Also persists the identity under the "identity" key in secure storage preferences.
            app.secureStorage.preferences.putValue("identity", getEntry().registration.identity)
            if (isLoginMode()) {
                // nothing to do other move to password screen
                getEntry().setStep(NavigationEvent.PASSWORD)
            } else {
                // start the registration process by sending the OTC
                GlobalScope.launch(Dispatchers.Main) {
                    // The network call, the analytics event and the step change run in order, so a
                    // failing request skips both the event and the navigation.
                    try {
                        showMessage(loading = true)
                        app.paymentRepository.networkService.callBuyerApi(
                            RegistrationOtcRequest(getEntry().registration.identity, null)
                        )
                        app.analytics.trackScreenInteraction(
                            Analytics.Screen.SIGN_UP_MOBILE,
                            Analytics.AnalyticsEvent.SIGN_UP_START_REGISTRATION
                        )
                        getEntry().setStep(NavigationEvent.REGISTER_OTC)
                    } catch (e: Exception) {
                        handleError(e)
                    } finally {
                        // Runs after both success and failure, including after handleError.
                        clearError()
                    }
                }
            }
        }
    }

    /**
     * Caches views by id, created lazily on the first lookup.
     */
    private var viewCache: HashMap<Int, View?>? = null

    override fun getScreenName(): String =
        ""

    /**
     * Returns the cached view, otherwise looks it up under the fragment's root and caches the
     * result. A null result is stored, but the null check means it is looked up again next time.
     */
    fun findChildView(id: Int): View? {
        if (viewCache == null) viewCache = hashMapOf()
        var view = viewCache!![id]
        if (view == null) {
            // Before the view exists or after it is destroyed, returns null without touching the
            // cache.
            val root = this.view ?: return null
            view = root.findViewById(id)
            viewCache!![id] = view
        }
        return view
    }

    /**
     * Falls back to Unit so the expression still matches the return type when the cache was never
     * created.
     */
    override fun cleanup() = viewCache?.clear() ?: Unit

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Scoped to the activity, so every fragment of that activity gets the same
        // EntryViewModel.
        viewModel.entryViewModel =
            ViewModelProvider(requireActivity()).get(EntryViewModel::class.java)

        // The observers are tied to viewLifecycleOwner, so they stop when the view is destroyed.
        viewModel.getEntry().screen.observe(viewLifecycleOwner, {
            (findChildView(R.id.title) as TextView).setText(
                if (viewModel.isLoginMode()) R.string.label_login_to_your_humm_account else R.string.label_apply_to_join_humm
            )

            (findChildView(R.id.subtitle) as TextView).setTermBold(
                getString(if (viewModel.isLoginMode()) R.string.label_if_you_are_on_humm else R.string.label_if_you_are_new_to_humm),
                "humm"
            )

            (findChildView(R.id.nextButton) as ProgressButton).setText(
                getString(if (viewModel.isLoginMode()) R.string.label_login else R.string.label_sign_up)
            )

            // In login mode this builds the coloured "new to humm" prompt plus "SIGN UP".
            // Otherwise it builds "already have an account" plus "LOGIN", both uppercased.
            SpannableTextBuilder().apply {
                append(
                    getString(if (viewModel.isLoginMode()) R.string.label_new_to_humm else R.string.label_already_have_an_account).uppercase(),
                    ForegroundColorSpan(requireContext().getColorCompat(R.color.hummDarkGreen))
                )
                append(" ")
                append(getString(if (!viewModel.isLoginMode()) R.string.label_login else R.string.label_sign_up).uppercase())
            }.applyTo(findChildView(R.id.changeFlowButton) as Button)

            app.analytics.trackScreenView(
                if (viewModel.isLoginMode()) Analytics.Screen.LOGIN_MOBILE.value
                else Analytics.Screen.SIGN_UP_MOBILE.value
            )
        })

        // While loading, disables the entry field and the flow switch and puts the next button
        // into its progress state.
        viewModel.messageData.observe(viewLifecycleOwner, {
            (findChildView(R.id.mobileEntry) as EditText).isEnabled = !it.isLoading
            (findChildView(R.id.nextButton) as ProgressButton).setInProgress(it.isLoading)
            (findChildView(R.id.changeFlowButton) as Button).isEnabled = !it.isLoading
        })

        // init the inputs
        (findChildView(R.id.mobileEntry) as DoubleFontEditText).setIfChanged(viewModel.getEntry().registration.identity)
    }

    /**
     * Requests the keyboard on every resume, so returning to this screen focuses input again.
     */
    override fun onResume() {
        super.onResume()
        // display keyboard
        (findChildView(R.id.mobileEntry) as DoubleFontEditText).showKeyboard()
    }

    /**
     * The listeners registered here call getEntry() only when an event fires. That happens after
     * onActivityCreated has assigned entryViewModel.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        (findChildView(R.id.mobileEntry) as DoubleFontEditText).addTextChangedListener(DebouncedTextWatcher(
            false, {
                (findChildView(R.id.nextButton) as ProgressButton).visibility = viewModel.isValidMobile(it).toVisibility()
            }
        ))

        (findChildView(R.id.mobileEntry) as DoubleFontEditText).setOnEditorActionListener(EditorDoneListener({
            // The keyboard's done action submits only when the number passes validation.
            if (viewModel.isValidMobile((findChildView(R.id.mobileEntry) as DoubleFontEditText).textValue))
                viewModel.submitMobile((findChildView(R.id.mobileEntry) as DoubleFontEditText).textValue)
        }))

        (findChildView(R.id.nextButton) as ProgressButton).setOnClickListener {
            // This path does not revalidate; it relies on the button being visible only for a
            // valid number.
            viewModel.submitMobile((findChildView(R.id.mobileEntry) as DoubleFontEditText).textValue)
        }

        (findChildView(R.id.changeFlowButton) as Button).setOnClickListener {
            // Toggles between the two modes, and any value other than LOGIN, null included,
            // switches to LOGIN.
            viewModel.getEntry().screen.value =
                if (viewModel.getEntry().screen.value == EntryScreen.LOGIN) EntryScreen.SIGNUP
                else EntryScreen.LOGIN
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clears cached views so a recreated view hierarchy is not served stale references.
        cleanup()
    }
}
