package au.com.lanvobex.humm

import au.com.lanvobex.humm.services.models.Capture

/**
 * The sign-up review's consents, given: terms, privacy policy and access seeker go into the capture
 * as accepted. [source] is unused (null at its one call).
 */
class ConsentEvent(private val source: Any?) : suspend (Capture) -> Unit {
    override suspend fun invoke(capture: Capture) {
        capture.setFields(
            mapOf(
                Capture.DataKey.CUSTOMER_DETAIL_TERMS to "true",
                Capture.DataKey.CUSTOMER_DETAIL_PRIVACY to "true",
                Capture.DataKey.CUSTOMER_DETAIL_ACCESS_SEEKER to "true"
            )
        )
    }
}
