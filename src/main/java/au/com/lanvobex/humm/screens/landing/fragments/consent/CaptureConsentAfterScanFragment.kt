/*
 * Shows the review step after a document scan: the scanned fields, the address and three consent
 * checkboxes. The capture state is taken from the activity-scoped EntryViewModel. onViewCreated
 * wires the listeners first, then onActivityCreated loads the capture, registers the observers and
 * builds the rows. Each checkbox and row edit changes the view model's uiState, and the
 * messageData observer then redraws the enabled states, errors and Next button. Rows are tagged
 * with their field key so later updates can find and rebind a single row.
 */
package au.com.lanvobex.humm.screens.landing.fragments.consent

import android.os.Bundle
import android.view.View
import android.widget.CheckBox
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.res.ResourcesCompat
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import au.com.lanvobex.humm.AccessSeekerAction
import au.com.lanvobex.humm.AddressSelectedHandler
import au.com.lanvobex.humm.Analytics
import au.com.lanvobex.humm.CaptureConsentViewModel
import au.com.lanvobex.humm.FieldValue
import au.com.lanvobex.humm.DocumentRowView
import au.com.lanvobex.humm.AgreementViewModel
import au.com.lanvobex.humm.CardErrorAdapter
import au.com.lanvobex.humm.FieldUpdate
import au.com.lanvobex.humm.ConsentSubmitAction
import au.com.lanvobex.humm.BaseActivity2
import au.com.lanvobex.humm.ReferenceNumberPicker
import au.com.lanvobex.humm.EntryViewModel
import au.com.lanvobex.humm.StatusAction
import au.com.lanvobex.humm.TermsPolicyAction
import au.com.lanvobex.humm.disableCopyPaste
import au.com.lanvobex.humm.getChildViews
import au.com.lanvobex.humm.observe
import au.com.lanvobex.humm.setDisabled
import au.com.lanvobex.humm.setTextWithLinks
import au.com.lanvobex.humm.setIfChanged
import au.com.lanvobex.humm.setTextRes
import au.com.lanvobex.humm.setVisibleOrGone
import au.com.lanvobex.humm.services.models.Capture
import au.com.lanvobex.humm.screens.core.FlexiFragmentBase
import au.com.lanvobex.humm.screens.landing.EntryActivity
import au.com.lanvobex.humm.screens.landing.fragments.address.CaptureAddressFragment
import au.com.lanvobex.humm.screens.landing.views.TextFormLayout
import au.com.lanvobex.humm.screens.shared.views.ProgressButton
import com.shophumm.R

/**
 * Review screen shown after an identity document scan.
 * It shows the scanned document fields and the address, and collects the consent checkboxes
 * before the registration continues.
 */
internal class CaptureConsentAfterScanFragment :
    FlexiFragmentBase.WithViewModel<CaptureConsentViewModel>(
        R.layout.landing_capture_consent_after_scan_fragment,
        CaptureConsentViewModel::class.java
    ), DocumentRowView.CallbackRowView.ValueChangeListener {

    override fun getScreenName() = Analytics.Screen.SIGN_UP_REVIEW_DETAILS_ID.value
    /**
     * Created in onActivityCreated, after the messageData observer is registered, so the observer
     * calls it through ?. and skips error submission while it is still null.
     */
    private var errorAdapter: CardErrorAdapter? = null

    /**
     * Does nothing when uiState is null. Otherwise it validates, then rebuilds the document rows
     * from scratch, so calling it again replaces the rows instead of adding more.
     */
    fun populateDocuments() {
        viewModel.uiState?.let { details ->
            viewModel.validateForm()
            requireView().findViewById<TextFormLayout>(R.id.addressInputLayout).field.setIfChanged(details.address.formatted)
            val subtitle = requireView().findViewById<AppCompatTextView>(R.id.subtitle)
            // Used as an argument, this when must cover every IdentityType, so a new identity type
            // will not compile until it gets a subtitle here.
            subtitle.setTextRes(when (details.documentType) {
                Capture.IdentityType.LICENCE -> R.string.label_confirm_your_licence_details
                Capture.IdentityType.PASSPORT -> R.string.label_confirm_your_passport_details
                Capture.IdentityType.MEDICARE -> R.string.label_confirm_your_medicare_details
            })

            val layout = requireView().findViewById<LinearLayout>(R.id.document)
            layout.removeAllViewsInLayout()
            // The row type follows the field's current value type. Only choice rows get this
            // fragment as a callback, so onValueChanged fires only for them, and unknown value
            // types fall back to a text row.
            viewModel.uiState?.document
                ?.forEach { d ->
                    val row = when (d.current) {
                        is FieldValue.TextValue -> DocumentRowView.TextRowView(requireContext())
                        is FieldValue.DateValue -> DocumentRowView.DateRowView(requireContext())
                        is FieldValue.ChoiceValue -> DocumentRowView.CallbackRowView(requireContext()).apply { callback = this@CaptureConsentAfterScanFragment }
                        else -> DocumentRowView.TextRowView(requireContext())
                    }
                    row.bind(d)
                    // The tag is what onValueChanged and the changedFields observer compare
                    // against keys such as IDENTITY_EXPIRY to find this row later.
                    row.tag = d.value
                    layout.addView(row)
                }
        }

    }

    /**
     * Empty text is ignored. For a Medicare capture, a choice on IDENTITY_ADDITIONAL is copied
     * into IDENTITY_EXPIRY. For example, choosing "X" there sets the expiry field to
     * fieldValueFor("X").
     */
    override fun onValueChanged(value: Any?, text: String) {
        if (text.isEmpty()) return
        when (value) {
            is Capture.DataKey -> {
                viewModel.uiState?.let { details ->
                    if (details.documentType == Capture.IdentityType.MEDICARE && value == Capture.DataKey.IDENTITY_ADDITIONAL) {
                        viewModel.apply {
                            setFieldValues(listOf(FieldUpdate(Capture.DataKey.IDENTITY_EXPIRY, fieldValueFor(text))))
                        }
                    }
                }
            }
        }
        // This rebind runs after any non-empty choice on a Medicare capture, not only the
        // additional-field choice. It redraws the expiry row from its stored value.
        viewModel.uiState?.let { details ->
            when (details.documentType) {
                Capture.IdentityType.MEDICARE -> {
                    val layout = requireView().findViewById<LinearLayout>(R.id.document)
                    layout
                        .getChildViews()
                        .firstOrNull { it.tag == Capture.DataKey.IDENTITY_EXPIRY }
                        ?.apply { (this as? DocumentRowView)?.rebind() }
                }
                else -> Unit
            }

        }

    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // loadCapture must run before the observers and populateDocuments, because they all read
        // uiState.
        viewModel.loadCapture(ViewModelProvider(requireActivity()).get(EntryViewModel::class.java))
        // While loading, the checkboxes and address field are disabled, and each document field's
        // dirty flag follows isLoading. Rows then recompute their enabled state through
        // updateEnabled.
        viewModel.messageData.observe(viewLifecycleOwner, Observer { state ->
            requireView().findViewById<CheckBox>(R.id.accessSeekerCheck).isEnabled = state.isLoading.not()
            requireView().findViewById<CheckBox>(R.id.termsAndPolicyCheck).isEnabled = state.isLoading.not()
            requireView().findViewById<CheckBox>(R.id.statusCheck).isEnabled = state.isLoading.not()
            viewModel.uiState?.document?.forEach { it.dirty = state.isLoading }
            requireView().findViewById<LinearLayout>(R.id.document).getChildViews().forEach { (it as? DocumentRowView)?.updateEnabled() }

            requireView().findViewById<TextFormLayout>(R.id.addressInputLayout).apply {
                setEnabled(state.isLoading.not())
                viewModel.uiState?.let { details ->
                    val populated = details.address.isPopulated()
                    hint = if (populated) context.getString(R.string.label_address) else null
                    error = if (!populated) context.getString(R.string.label_mandatory_address) else null
                    typeface = ResourcesCompat.getFont(context, if (populated) R.font.roboto_medium else R.font.roboto_regular)

                    errorAdapter?.submitErrors(details.errors)

                    val hasErrors = details.errors.isNotEmpty()
                    requireView().findViewById<AppCompatTextView>(R.id.errorListLabel).setVisibleOrGone(hasErrors)
                    // The view scrolls to the top only when the state asks for it and there is at
                    // least one error.
                    if (state.scrollToErrors && hasErrors) {
                        requireView().findViewById<NestedScrollView>(R.id.scroll).smoothScrollTo(0, 0)
                    }
                }
            }
            requireView().findViewById<ProgressButton>(R.id.nextButton).apply {
                setInProgress(state.isLoading)
                // The button is disabled unless all three consents are true. For example, true,
                // true, false gives false, and not() makes it disabled. A null uiState also
                // disables it.
                setDisabled(viewModel.uiState?.run { (accessSeekerAccepted && termsAndPolicyAccepted && statusConfirmed) }?.not() ?: true)
            }
        })
        // Each changed key rebinds its tagged row. Setting the value back to null stops the same
        // list from being applied again, and the null check skips that cleared emission.
        viewLifecycleOwner.observe(viewModel.changedFields) {
            if (it != null) {
                it.forEach { key -> requireView().findViewById<LinearLayout>(R.id.document).getChildViews().firstOrNull { it.tag == key }?.apply { (this as? DocumentRowView)?.rebind() } }
                viewModel.changedFields.value = null
            }
        }
        requireView().findViewById<RecyclerView>(R.id.errorList).apply {
            layoutManager = LinearLayoutManager(requireContext())
            errorAdapter = CardErrorAdapter()
            adapter = errorAdapter
        }
        populateDocuments()
        // Medicare names are (first, second) pairs. A single name goes straight to the picker, and
        // several open a single-choice dialog.
        val references = viewModel.uiState?.medicareNames ?: listOf()
        val picker = ReferenceNumberPicker(this@CaptureConsentAfterScanFragment)

        if (viewModel.uiState?.documentType == Capture.IdentityType.MEDICARE && references.isNotEmpty()) {
            if(references.size == 1){
                picker.invoke(references[0])
            }else {
                // Several reference numbers: let the user pick one
                val items = references.map { "${it.first} ${it.second}" }
                // The selected index starts at 0 and changes on each tap. Confirm passes
                // references[which] to the picker, and cancel leaves the choice unapplied. For
                // example, tapping the third of three names gives which = 2.
                var which = 0
                BaseActivity2.TrackingAlertDialogBuilder(flexiActivity)
                    .setTitle(R.string.label_reference_number)
                    .setSingleChoiceItems(items.toTypedArray(), which) { _, index -> which = index }
                    .setPositiveButton(R.string.label_confirm) { _, _ -> picker.invoke(references[which]) }
                    .setNegativeButton(R.string.label_cancel, null)
                    .show()
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val addressField = requireView().findViewById<TextFormLayout>(R.id.addressInputLayout).field
        // The address can only be changed through the picker, not by pasting. A tap adds
        // CaptureAddressFragment over fragmentContainer, and the back stack entry lets Back return
        // here. The chosen address goes to AddressSelectedHandler.
        addressField.disableCopyPaste()
        addressField.setOnClickListener {
            // This cast assumes the host is EntryActivity, and it throws if the fragment is shown
            // anywhere else.
            val activity = flexiActivity as EntryActivity
            activity.supportFragmentManager
                .beginTransaction()
                .addToBackStack(null)
                .add(R.id.fragmentContainer, CaptureAddressFragment().apply { onAddressSelected = { AddressSelectedHandler(this@CaptureConsentAfterScanFragment).invoke(it) } }, CaptureAddressFragment::class.java.name)
                .commit()
        }

        val accessSeekerBox = requireView().findViewById<CheckBox>(R.id.accessSeekerCheck)
        // Each consent listener applies its action to uiState and then calls notifyChanged.
        // notifyChanged runs even when uiState is null and the action is skipped.
        accessSeekerBox.setOnCheckedChangeListener { _, isChecked ->
            with(viewModel) {
                uiState?.run { AccessSeekerAction(isChecked).invoke(this) }
                notifyChanged()
            }
        }
        // Links in the consent text open the agreement as the SIGN_UP screen.
        accessSeekerBox.setTextWithLinks(getString(R.string.label_i_authorise_decision_intellect), true) { url -> viewModel.showAgreementLink(url, AgreementViewModel.AgreementScreen.SIGN_UP) }

        val termsBox = requireView().findViewById<CheckBox>(R.id.termsAndPolicyCheck)
        termsBox.setOnCheckedChangeListener { _, isChecked ->
            with(viewModel) {
                uiState?.run { TermsPolicyAction(isChecked).invoke(this) }
                notifyChanged()
            }
        }
        termsBox.setTextWithLinks(getString(R.string.label_i_confirm_read_terms_policy_and_use), true) { url -> viewModel.showAgreementLink(url, AgreementViewModel.AgreementScreen.SIGN_UP) }

        val statusBox = requireView().findViewById<CheckBox>(R.id.statusCheck)
        statusBox.setOnCheckedChangeListener { _, isChecked ->
            with(viewModel) {
                uiState?.run { StatusAction(isChecked).invoke(this) }
                notifyChanged()
            }
        }
        // The status text is passed false and an empty link handler, so a link tapped in it has no
        // effect here.
        statusBox.setTextWithLinks(getString(R.string.label_i_confirm_resident_working), false) { }

        requireView().findViewById<ProgressButton>(R.id.nextButton).setOnClickListener {
            requireView().findViewById<LinearLayout>(R.id.document).clearFocus()
            viewModel.run {
                uiState?.let { details ->
                    if ((details.accessSeekerAccepted && details.termsAndPolicyAccepted && details.statusConfirmed)) {
                        // An invalid form records the error screen state and shows the message
                        // with its second flag set. That flag is what the messageData observer
                        // reads as scrollToErrors when it scrolls up.
                        if (isValid().not()) {
                            app.analytics.trackScreenState(Analytics.Screen.SIGN_UP_REVIEW_DETAILS_ID, Analytics.ScreenState.SIGN_UP_DETAILS_ERROR)
                            showMessage(false, true)
                        } else {
                            // A valid form records the accept-terms event, then hands messageData
                            // and a ConsentSubmitAction built from the current uiState to the
                            // shared EntryViewModel to continue registration.
                            app.analytics.trackScreenInteraction(Analytics.Screen.SIGN_UP_REVIEW_DETAILS_ID, Analytics.AnalyticsEvent.SIGN_UP_ACCEPT_TERMS)
                            viewModel.uiState?.run {
                                entryViewModel.continueRegistration(messageData, ConsentSubmitAction(this, null, viewModel))
                            }
                        }
                    }
                }
            }
        }
    }


}
