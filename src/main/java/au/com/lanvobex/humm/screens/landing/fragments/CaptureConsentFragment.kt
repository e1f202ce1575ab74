/*
 * Shows a review of the person's captured sign-up details and collects three consent ticks before
 * registration can continue. The view model reads the capture data from the activity-scoped
 * EntryViewModel. It builds a Details value with a joined name, formatted dates, a trimmed address
 * and four identity label/value pairs, which the fragment binds into fixed views. Checkbox
 * listeners write flags into the view model and call notifyChanged. The messageData observer then
 * works out the loading and enabled states from those flags.
 */
package au.com.lanvobex.humm.screens.landing.fragments

import android.app.Application
import android.os.Bundle
import android.view.View
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import au.com.lanvobex.humm.AgreementViewModel
import au.com.lanvobex.humm.Analytics
import au.com.lanvobex.humm.BaseMedicareViewModel
import au.com.lanvobex.humm.CardLength
import au.com.lanvobex.humm.ConsentEvent
import au.com.lanvobex.humm.EntryViewModel
import au.com.lanvobex.humm.GsonHolder
import org.threeten.bp.format.DateTimeFormatter
import au.com.lanvobex.humm.Intrinsics
import org.threeten.bp.LocalDate
import au.com.lanvobex.humm.toLength
import au.com.lanvobex.humm.screens.core.FlexiFragmentBase
import au.com.lanvobex.humm.screens.shared.views.ProgressButton
import au.com.lanvobex.humm.services.models.Capture
import au.com.lanvobex.humm.setTextWithLinks
import au.com.lanvobex.humm.setIfChanged
import au.com.lanvobex.humm.toVisibility
import com.shophumm.R

class CaptureConsentFragment : FlexiFragmentBase.WithViewModel<CaptureConsentFragment.CaptureConsentViewModel>(
    R.layout.landing_capture_consent_fragment, CaptureConsentFragment.CaptureConsentViewModel::class.java
) {
    companion object {
        /**
         * Offset of the first identity pair; the four identity slots read indices 0 to 3 from
         * here, and the fallback list is built from the same range.
         */
        const val INITIAL_INDEX = 0
    }

    override fun getScreenName() = Analytics.Screen.SIGN_UP_REVIEW_DETAILS_MANUAL.value

    fun bindIdentityItem(layout: LinearLayout, pl: Pair<String, String?>) {
        // A row shows only when both the label and the value are non-empty. For example, the
        // passport's "" to "" placeholder hides its slot, and a licence with no stored card number
        // hides that row too.
        val show = pl.first.isNotEmpty() && !pl.second.isNullOrEmpty()
        layout.visibility = show.toVisibility()
        (layout.getChildAt(0) as TextView).setIfChanged(pl.first)
        (layout.getChildAt(1) as TextView).setIfChanged(pl.second ?: "")
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // This must run before the details block below: details is lateinit, so reading it first
        // would throw UninitializedPropertyAccessException.
        viewModel.loadCaptureDetails(ViewModelProvider(requireActivity()).get(EntryViewModel::class.java))
        // While loading, all three checkboxes are locked and the button shows progress.
        viewModel.messageData.observe(viewLifecycleOwner) {
            requireView().apply {
                findViewById<CheckBox>(R.id.accessSeekerCheck).isEnabled = !it.isLoading
                findViewById<CheckBox>(R.id.termsAndPolicyCheck).isEnabled = !it.isLoading
                findViewById<CheckBox>(R.id.statusCheck).isEnabled = !it.isLoading
                findViewById<ProgressButton>(R.id.nextButton).setInProgress(it.isLoading)
                // Next is enabled only when all three flags are true. It is worked out again only
                // when messageData emits, which is why each checkbox listener calls notifyChanged.
                findViewById<ProgressButton>(R.id.nextButton).isEnabled = viewModel.accessSeekerChecked && viewModel.termsAccepted && viewModel.statusConfirmed
            }
        }
        with(viewModel.details) {
            requireView().apply {
                findViewById<TextView>(R.id.name).setIfChanged(name)
                findViewById<TextView>(R.id.dob).setIfChanged(dob)
                findViewById<TextView>(R.id.address).setIfChanged(address)
                // Each branch of the identity when builds exactly four pairs, so indices 0 to 3
                // stay in bounds.
                bindIdentityItem(findViewById(R.id.identityTopLeft), identity[INITIAL_INDEX])
                bindIdentityItem(findViewById(R.id.identityTopRight), identity[INITIAL_INDEX + 1])
                bindIdentityItem(findViewById(R.id.identityBottomLeft), identity[INITIAL_INDEX + 2])
                bindIdentityItem(findViewById(R.id.identityBottomRight), identity[INITIAL_INDEX + 3])
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Each checkbox stores its state in the view model, so the button check above can read it
        // on the next emission.
        requireView().findViewById<CheckBox>(R.id.accessSeekerCheck).setOnCheckedChangeListener { _, isChecked ->
            viewModel.accessSeekerChecked = isChecked
            viewModel.notifyChanged()
        }
        // The two agreement checkboxes pass true and send tapped links to showAgreementLink with
        // the SIGN_UP screen.
        requireView().findViewById<CheckBox>(R.id.accessSeekerCheck).setTextWithLinks(
            getString(R.string.label_i_authorise_decision_intellect),
            true
        ) { viewModel.showAgreementLink(it, AgreementViewModel.AgreementScreen.SIGN_UP) }
        requireView().findViewById<CheckBox>(R.id.termsAndPolicyCheck).setOnCheckedChangeListener { _, isChecked ->
            viewModel.termsAccepted = isChecked
            viewModel.notifyChanged()
        }
        requireView().findViewById<CheckBox>(R.id.termsAndPolicyCheck).setTextWithLinks(
            getString(R.string.label_i_confirm_read_terms_policy_and_use),
            true
        ) { viewModel.showAgreementLink(it, AgreementViewModel.AgreementScreen.SIGN_UP) }
        requireView().findViewById<CheckBox>(R.id.statusCheck).setOnCheckedChangeListener { _, isChecked ->
            viewModel.statusConfirmed = isChecked
            viewModel.notifyChanged()
        }
        // Unlike the agreement boxes, this label passes false and an empty link callback.
        requireView().findViewById<CheckBox>(R.id.statusCheck).setTextWithLinks(
            getString(R.string.label_i_confirm_resident_working),
            false
        ) {}
        requireView().findViewById<ProgressButton>(R.id.nextButton).setOnClickListener {
            viewModel.app.analytics.trackScreenInteraction(
                Analytics.Screen.SIGN_UP_REVIEW_DETAILS_MANUAL,
                Analytics.AnalyticsEvent.SIGN_UP_ACCEPT_TERMS
            )
            // Passes this screen's messageData, the same LiveData the observer above watches,
            // together with a ConsentEvent carrying null.
            viewModel.entryViewModel.continueRegistration(viewModel.messageData, ConsentEvent(null))
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    class CaptureConsentViewModel(application: Application) : BaseMedicareViewModel(application) {
        lateinit var details: Details
        /**
         * All three flags start false, so Next stays disabled until every box has been ticked.
         */
        var accessSeekerChecked: Boolean = false
        var termsAccepted: Boolean = false
        var statusConfirmed: Boolean = false

        data class Details(val name: String, val dob: String, val address: String, val identity: List<Pair<String, String?>>)

        fun formatDate(date: String?, length: CardLength = CardLength.LONG) =
            date?.let {
                /**
                 * The pattern must match the whole stored text, for example
                 * "1990-05-17T00:00:00Z". Only the date part is kept, and text in any other shape
                 * throws DateTimeParseException. A null date skips parsing and gives "" through
                 * orEmpty.
                 */
                val parsed = LocalDate.parse(it, DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss'Z'"))
                val formatter = length.displayFormatter
                Intrinsics.checkNotNullParameter(formatter, "formatter")
                formatter.format(parsed)
            }.orEmpty()

        fun loadCaptureDetails(entry: EntryViewModel) {
            entryViewModel = entry
            // The double-bang throws if the registration has no capture, so this screen needs
            // capture data to be present already.
            val data = entry.registration.capture!!.getData()
            val idType: Capture.IdentityType? =
                GsonHolder.gson.fromJson(data[Capture.DataKey.IDENTITY_TYPE] ?: "", Capture.IdentityType::class.java)
            // Null and blank name parts are dropped before the join. For example, null, "Jane",
            // null and "Citizen" give "Jane Citizen". Missing address parts become "", and trim
            // only removes outer whitespace. A missing unit gives "12 King St" after the trim, but
            // a gap in the middle leaves a double space.
            details = Details(
                name = listOf(
                    data[Capture.DataKey.CUSTOMER_DETAIL_TITLE],
                    data[Capture.DataKey.CUSTOMER_DETAIL_FIRST_NAME],
                    data[Capture.DataKey.CUSTOMER_DETAIL_MIDDLE_NAME],
                    data[Capture.DataKey.CUSTOMER_DETAIL_LAST_NAME]
                ).filter { !it.isNullOrBlank() }.joinToString(" "),
                dob = formatDate(data[Capture.DataKey.CUSTOMER_DETAIL_DOB]),
                address =
                ("${data[Capture.DataKey.CUSTOMER_ADDRESS_HOME_UNIT] ?: ""} " +
                        "${data[Capture.DataKey.CUSTOMER_ADDRESS_HOME_NUMBER] ?: ""} " +
                        "${data[Capture.DataKey.CUSTOMER_ADDRESS_HOME_STREET_NAME] ?: ""} " +
                        "${data[Capture.DataKey.CUSTOMER_ADDRESS_HOME_STREET_TYPE] ?: ""}\n" +
                        "${data[Capture.DataKey.CUSTOMER_ADDRESS_HOME_SUBURB] ?: ""} " +
                        "${data[Capture.DataKey.CUSTOMER_ADDRESS_HOME_STATE] ?: ""} " +
                        "${data[Capture.DataKey.CUSTOMER_ADDRESS_HOME_POSTCODE] ?: ""}").trim(),
                identity =
                when (idType) {
                    // Pair order maps to the slots top-left, top-right, bottom-left and
                    // bottom-right. The licence expiry uses the default LONG formatter.
                    Capture.IdentityType.LICENCE -> listOf(
                        getString(R.string.label_licence_number) to data[Capture.DataKey.IDENTITY_NUMBER],
                        getString(R.string.label_card_number) to data[Capture.DataKey.IDENTITY_ADDITIONAL],
                        getString(R.string.label_state_of_issue) to data[Capture.DataKey.IDENTITY_STATE],
                        getString(R.string.label_expiry_date) to data[Capture.DataKey.IDENTITY_EXPIRY].let(
                            ::formatDate
                        )
                    )

                    Capture.IdentityType.MEDICARE -> listOf(
                        getString(R.string.label_medicare_number) to data[Capture.DataKey.IDENTITY_NUMBER],
                        getString(R.string.label_irn) to data[Capture.DataKey.IDENTITY_ADDITIONAL_2],
                        getString(R.string.label_colour) to data[Capture.DataKey.IDENTITY_ADDITIONAL],
                        // The card colour decides how the expiry date is shown
                        getString(R.string.label_expiry_date) to data[Capture.DataKey.IDENTITY_EXPIRY].let {
                            // This is the only expiry that picks its formatter from the stored
                            // colour through toLength instead of the default.
                            formatDate(it,
                                data[Capture.DataKey.IDENTITY_ADDITIONAL].toLength()
                            )
                        }
                    )

                    // The "" to "" pair leaves the top-right slot hidden. The gender value is
                    // looked up in reverse, taking the first entry whose value equals the stored
                    // code. If nothing matches, the key falls back to "" and bindIdentityItem
                    // hides that row.
                    Capture.IdentityType.PASSPORT -> listOf(
                            getString(R.string.label_passport_number) to data[Capture.DataKey.IDENTITY_NUMBER],
                            "" to "",
                            // The gender is stored as a code; show the label mapped to it
                            getString(R.string.label_gender) to genderCodes.entries.firstOrNull { it.value == data[Capture.DataKey.IDENTITY_ADDITIONAL] }?.key.orEmpty(),
                            getString(R.string.label_expiry_date) to data[Capture.DataKey.IDENTITY_EXPIRY].let(
                                ::formatDate
                            )
                        )

                    else -> {
                        // Any identity type that is null or not handled above yields four empty
                        // pairs, so every identity row is hidden.
                        INITIAL_INDEX.until(INITIAL_INDEX + 4).map { "" to "" }
                    }
                }
            )
        }
    }
}
