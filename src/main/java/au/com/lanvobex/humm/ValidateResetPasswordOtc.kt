package au.com.lanvobex.humm

class ValidateResetPasswordOtc(
    private val identity: String,
    private val code: String
) {
    /**
     * Overwrites any existing Identity and Code entries in the caller's map.
     */
    suspend operator fun invoke(flexiApi: FlexiApi, payload: MutableMap<String, Any>): String {
        payload["Identity"] = identity
        payload["Code"] = code
        return flexiApi.validateResetPasswordOtc(payload)
    }
}
