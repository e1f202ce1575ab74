/*
 * Puts the identity and one-time code into the caller's payload map, then has FlexiApi validate
 * the device and returns its string result.
 */
package au.com.lanvobex.humm

class ValidateDeviceOtcAction(
    val identity: String,
    val code: String
) : suspend (FlexiApi, MutableMap<String, Any?>) -> String {
    override suspend operator fun invoke(flexiApi: FlexiApi, payload: MutableMap<String, Any?>): String{
        payload["Identity"] = identity
        payload["Code"] = code
        return flexiApi.validateDeviceOtc(payload)
    }
}
