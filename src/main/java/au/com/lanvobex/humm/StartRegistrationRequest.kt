package au.com.lanvobex.humm

import au.com.lanvobex.humm.services.models.Capture

/**
 * Starts a sign-up on the buyer API once the mobile number is verified; the answer is the first
 * capture of the registration. [source] is unused (null at its one call).
 */
class StartRegistrationRequest(private val source: Any?) : suspend (FlexiApi) -> Capture {
    override suspend fun invoke(api: FlexiApi): Capture = api.startRegistration()
}
