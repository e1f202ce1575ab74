/*
 * Turns collected consent answers into one string map and passes it to the capture through
 * setFields. Each document option's key maps to text from its current value, home address parts
 * are added, and three consent flags are set to "true".
 */
package au.com.lanvobex.humm

import au.com.lanvobex.humm.services.models.Capture

internal class CaptureFieldsBuilder(
    private val details: CaptureConsentViewModel.CaptureDetails,
    private val viewModel: CaptureConsentViewModel
) : (Capture) -> Unit {

    override fun invoke(capture: Capture) {

        // Add other detail responses
        details.document.associate { option ->
            option.value to when (val current = option.current) {
                is FieldValue.TextValue -> current.value.trim()
                is FieldValue.ReadOnlyValue -> current.value.toString()
                is FieldValue.DateValue -> viewModel.formatDate(current.date)
                is FieldValue.ChoiceValue -> viewModel.app.context.resources.getStringArray(current.arrayRes).let {
                    // A selected index outside the resource array, such as -1 for no choice,
                    // yields an empty string instead of throwing.
                    if (current.selectedIndex in 0 until it.size) it[current.selectedIndex] else ""
                }
            }
        }.let {

            val address = mutableMapOf(
                    Capture.DataKey.CUSTOMER_ADDRESS_HOME_NUMBER to details.address.streetNumber,
                    Capture.DataKey.CUSTOMER_ADDRESS_HOME_STREET_NAME to details.address.streetName,
                    Capture.DataKey.CUSTOMER_ADDRESS_HOME_STREET_TYPE to details.address.streetType,
                    Capture.DataKey.CUSTOMER_ADDRESS_HOME_SUBURB to details.address.suburb,
                    Capture.DataKey.CUSTOMER_ADDRESS_HOME_STATE to details.address.state,
                    Capture.DataKey.CUSTOMER_ADDRESS_HOME_POSTCODE to details.address.postcode
            )
            // The unit key is added only for a non-empty unit number, while every other address
            // part goes in even when empty.
            if (details.address.unitNumber.isNotEmpty()) {
                address[Capture.DataKey.CUSTOMER_ADDRESS_HOME_UNIT] = details.address.unitNumber

            }

            // Map plus keeps the right-hand value on duplicate keys, so address entries replace
            // any document entry under the same key.
            it + address
        }.toMutableMap().apply {
            put(Capture.DataKey.CUSTOMER_DETAIL_TERMS, true.toString())
            put(Capture.DataKey.CUSTOMER_DETAIL_PRIVACY, true.toString())
            put(Capture.DataKey.CUSTOMER_DETAIL_ACCESS_SEEKER, true.toString())
        }.let {
            capture.setFields(it)
        }
    }
}
