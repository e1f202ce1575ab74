package au.com.lanvobex.humm

/**
 * Asks the buyer API to text a sign-up code to [mobile]; [source] is unused (null at its one call).
 */
class RegistrationOtcRequest(private val mobile: String, private val source: Any?) : suspend (FlexiApi) -> Unit {
    override suspend fun invoke(api: FlexiApi) = api.sendRegistrationOtc(mobile)
}
