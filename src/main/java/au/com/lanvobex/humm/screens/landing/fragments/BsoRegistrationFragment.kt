/*
 * Logs a start event on each view creation and shows the capture's page in a WebView. Both buttons
 * go through submit, which logs complete or cancel and passes this fragment's loading LiveData to
 * the activity's EntryViewModel. Its block writes the choice into the capture, and both buttons
 * stay disabled while that state reports loading.
 */
package au.com.lanvobex.humm.screens.landing.fragments

import android.os.Bundle
import android.view.View
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.Button
import androidx.lifecycle.ViewModelProvider
import au.com.lanvobex.humm.Analytics
import au.com.lanvobex.humm.EntryViewModel
import au.com.lanvobex.humm.LoadingState
import au.com.lanvobex.humm.services.models.Capture
import au.com.lanvobex.humm.screens.core.FlexiFragmentBase
import androidx.lifecycle.MutableLiveData
import com.shophumm.R

/**
 * Sign-up step for the BSO option: it shows the page the capture names (bso.url) and, when the
 * user continues, sends the capture on with the option accepted; cancelling sends it declined.
 */
class BsoRegistrationFragment : FlexiFragmentBase(R.layout.landing_bso_registration_fragment) {

    /**
     * Lazy, because the activity is only available once the fragment is attached; the same
     * instance holds the other sign-up steps' capture.
     */
    private val session: EntryViewModel by lazy {
        ViewModelProvider(requireActivity()).get(EntryViewModel::class.java)
    }
    /**
     * continueRegistration reports progress here, and only this fragment observes it.
     */
    private val loading = MutableLiveData<LoadingState>()

    override fun getScreenName(): String = Analytics.Screen.BSO_SIGN_UP.value

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        app.analytics.trackScreenInteraction(Analytics.Screen.BSO_SIGN_UP, Analytics.AnalyticsEvent.BSO_SIGN_UP_START)

        val web = view.findViewById<WebView>(R.id.webView)
        web.webViewClient = WebViewClient()
        // With no capture, data or URL the page stays blank, but both buttons still submit.
        session.registration.capture?.getData()?.get(Capture.DataKey.BSO_URL)?.let { web.loadUrl(it) }

        view.findViewById<Button>(R.id.continueButton).setOnClickListener { submit(true) }
        view.findViewById<Button>(R.id.cancelButton).setOnClickListener { submit(false) }
        loading.observe(viewLifecycleOwner) { state ->
            view.findViewById<Button>(R.id.continueButton).isEnabled = !state.isLoading
            view.findViewById<Button>(R.id.cancelButton).isEnabled = !state.isLoading
        }
    }

    private fun submit(accepted: Boolean) {
        app.analytics.trackScreenInteraction(
            Analytics.Screen.BSO_SIGN_UP,
            if (accepted) Analytics.AnalyticsEvent.BSO_SIGN_UP_COMPLETE else Analytics.AnalyticsEvent.BSO_SIGN_UP_CANCEL
        )
        // The option is stored as the string "true" or "false".
        session.continueRegistration(loading) { capture ->
            capture.setFields(mapOf(Capture.DataKey.BSO_OPTION to accepted.toString()))
        }
    }
}
