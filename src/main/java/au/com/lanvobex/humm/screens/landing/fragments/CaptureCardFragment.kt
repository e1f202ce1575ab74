/*
 * Connects the card form to CaptureCardViewModel once the activity exists. Next copies all four
 * fields into the form through updateForm, then calls next. Resource ids from errors are shown one
 * per line, and messageData disables Next while loading and shows any server error. Skip logs an
 * event and jumps straight to the PIN step without touching the form.
 */
package au.com.lanvobex.humm.screens.landing.fragments

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import au.com.lanvobex.humm.Analytics
import au.com.lanvobex.humm.CaptureCardViewModel
import au.com.lanvobex.humm.EntryViewModel
import au.com.lanvobex.humm.NavigationEvent
import au.com.lanvobex.humm.screens.core.FlexiFragmentBase
import com.shophumm.R
import org.threeten.bp.LocalDate

/**
 * Sign-up step that adds the user's first card: name, number, expiry (MM/YY) and CVC, checked by
 * [CaptureCardViewModel] before the card is added. Skipping goes on to the PIN.
 */
class CaptureCardFragment : FlexiFragmentBase.WithViewModel<CaptureCardViewModel>(
    R.layout.landing_capture_card_fragment,
    CaptureCardViewModel::class.java
) {
    override fun getScreenName(): String = Analytics.Screen.SIGN_UP_ADD_CARD.value

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        val view = requireView()
        // This must be set before next or Skip run, because both go through it.
        viewModel.entryViewModel = ViewModelProvider(requireActivity()).get(EntryViewModel::class.java)

        val errors = view.findViewById<TextView>(R.id.errorList)
        viewModel.errors.observe(viewLifecycleOwner, Observer { list ->
            errors.text = list.orEmpty().joinToString("\n") { getString(it) }
        })
        viewModel.messageData.observe(viewLifecycleOwner, Observer { state ->
            view.findViewById<Button>(R.id.nextButton).isEnabled = !state.isLoading
            view.findViewById<TextView>(R.id.errorLabel).text = state.errorMessage
        })

        view.findViewById<Button>(R.id.nextButton).setOnClickListener {
            viewModel.updateForm { card ->
                card.name = view.findViewById<EditText>(R.id.name).text.toString()
                // Spaces from grouped entry are removed, so "1234 5678" is stored as "12345678".
                card.number = view.findViewById<EditText>(R.id.number).text.toString().replace(" ", "")
                card.cvc = view.findViewById<EditText>(R.id.cvc).text.toString()
                // An expiry that cannot be parsed is stored as null.
                card.expiry = parseExpiry(view.findViewById<EditText>(R.id.expiry).text.toString())
            }
            viewModel.next()
        }
        view.findViewById<Button>(R.id.skipButton).setOnClickListener {
            app.analytics.trackScreenInteraction(Analytics.Screen.SIGN_UP_ADD_CARD, Analytics.AnalyticsEvent.SIGN_UP_ADD_CARD_SKIP)
            viewModel.entryViewModel.goToStep(NavigationEvent.REGISTER_PIN)
        }
    }

    /**
     * "MM/YY" as the last day of that month; anything else as no expiry.
     */
    private fun parseExpiry(text: String): LocalDate? {
        val parts = text.split("/")
        // A text with no slash has no second part and gives null; parts after a second slash are
        // ignored, so "1/2/3" reads as January of 2002.
        val month = parts.getOrNull(0)?.trim()?.toIntOrNull() ?: return null
        val year = parts.getOrNull(1)?.trim()?.toIntOrNull() ?: return null
        // For example "13/25" gives null.
        if (month !in 1..12) return null
        // Two-digit years become 20YY, so "02/24" gives 1 February 2024, and lengthOfMonth moves
        // that to the leap day, 29 February 2024; "07/2025" gives 31 July 2025.
        val first = LocalDate.of(if (year < 100) 2000 + year else year, month, 1)
        return first.withDayOfMonth(first.lengthOfMonth())
    }
}
