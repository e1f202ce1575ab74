/*
 * Sets identity and code into the given payload, replacing any existing entries, and returns the
 * API's password-reset code validation result.
 */
package au.com.lanvobex.humm

class ValidateResetPasswordOtc(
    private val identity: String,
    private val code: String
) : suspend (FlexiApi, MutableMap<String, Any?>) -> String {
    override suspend operator fun invoke(flexiApi: FlexiApi, payload: MutableMap<String, Any?>): String {
        payload["Identity"] = identity
        payload["Code"] = code
        return flexiApi.validateResetPasswordOtc(payload)
    }
}
