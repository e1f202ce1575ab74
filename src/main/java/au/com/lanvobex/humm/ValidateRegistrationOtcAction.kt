/*
 * Puts the mobile number and one-time code into the caller's payload map, then has FlexiApi
 * validate the registration and returns its string result.
 */
package au.com.lanvobex.humm

class ValidateRegistrationOtcAction(
    val mobile: String,
    val code: String
) : suspend (FlexiApi, MutableMap<String, Any?>) -> String {
    override suspend operator fun invoke(flexiApi: FlexiApi, payload: MutableMap<String, Any?>): String{
        payload["Mobile"] = mobile
        payload["Code"] = code
        return flexiApi.validateRegistrationOtc(payload)
    }
}
