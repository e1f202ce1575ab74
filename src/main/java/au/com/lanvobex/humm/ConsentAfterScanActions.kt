package au.com.lanvobex.humm

import au.com.lanvobex.humm.screens.landing.fragments.consent.CaptureConsentAfterScanFragment
import au.com.lanvobex.humm.services.models.Capture

/**
 * Sets termsAndPolicyAccepted on the review's details to the fixed flag.
 */
class TermsPolicyAction(private val flag: Boolean) : (CaptureConsentViewModel.CaptureDetails) -> Unit {
    override fun invoke(details: CaptureConsentViewModel.CaptureDetails) {
        details.termsAndPolicyAccepted = flag
    }
}

/**
 * Sets statusConfirmed (resident or working in Australia) on the review's details to the fixed flag.
 */
class StatusAction(private val flag: Boolean) : (CaptureConsentViewModel.CaptureDetails) -> Unit {
    override fun invoke(details: CaptureConsentViewModel.CaptureDetails) {
        details.statusConfirmed = flag
    }
}

/**
 * A Medicare card's scanned name, picked by its position on the card: the position is the
 * reference number and the name the card's full name.
 */
internal class ReferenceNumberPicker(private val fragment: CaptureConsentAfterScanFragment) : (Pair<String, String>) -> Unit {
    override fun invoke(reference: Pair<String, String>) {
        fragment.viewModel.setFieldValues(
            listOf(
                FieldUpdate(Capture.DataKey.IDENTITY_ADDITIONAL_2, reference.first),
                FieldUpdate(Capture.DataKey.IDENTITY_FULL_NAME, reference.second)
            )
        )
    }
}

/**
 * Writes the reviewed document fields, the address and the consents into the capture before it is
 * sent on. [source] is unused (null at its one call).
 */
class ConsentSubmitAction(
    private val details: CaptureConsentViewModel.CaptureDetails,
    private val source: Any?,
    private val viewModel: CaptureConsentViewModel
) : suspend (Capture) -> Unit {
    override suspend fun invoke(capture: Capture) {
        val resources = viewModel.app.context.resources
        val fields = details.document.associate { it.value to (it.current?.captureText(resources) ?: "") }
        val address = details.address
        capture.setFields(
            fields + mapOf(
                Capture.DataKey.CUSTOMER_ADDRESS_HOME_UNIT to address.unitNumber,
                Capture.DataKey.CUSTOMER_ADDRESS_HOME_NUMBER to address.streetNumber,
                Capture.DataKey.CUSTOMER_ADDRESS_HOME_STREET_NAME to address.streetName,
                Capture.DataKey.CUSTOMER_ADDRESS_HOME_STREET_TYPE to address.streetType,
                Capture.DataKey.CUSTOMER_ADDRESS_HOME_SUBURB to address.suburb,
                Capture.DataKey.CUSTOMER_ADDRESS_HOME_STATE to address.state,
                Capture.DataKey.CUSTOMER_ADDRESS_HOME_POSTCODE to address.postcode,
                Capture.DataKey.CUSTOMER_DETAIL_ACCESS_SEEKER to details.accessSeekerAccepted.toString(),
                Capture.DataKey.CUSTOMER_DETAIL_TERMS to details.termsAndPolicyAccepted.toString(),
                Capture.DataKey.CUSTOMER_DETAIL_PRIVACY to details.termsAndPolicyAccepted.toString()
            )
        )
        viewModel.entryViewModel.registration.captureData = capture.getData()
    }
}
