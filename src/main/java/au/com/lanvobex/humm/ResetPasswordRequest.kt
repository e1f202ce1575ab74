package au.com.lanvobex.humm

/**
 * The buyer-API call that sets a new password with the code sent for the reset
 * (resetPasswordWithOtcCoroutine); [source] is unused (null at its one call).
 */
class ResetPasswordRequest(
    private val identity: String,
    private val password: String,
    private val code: String,
    private val source: Any?
) : suspend (FlexiApi, MutableMap<String, Any?>) -> Unit {
    override suspend fun invoke(api: FlexiApi, payload: MutableMap<String, Any?>) {
        resetPasswordWithOtcCoroutine(api, payload, identity, password, code)
    }
}
