/*
 * Writes the identity and password into the caller's payload map, then logs in through FlexiApi
 * and returns its string result.
 */
package au.com.lanvobex.humm

class LoginAction(
    val identity: String,
    val password: String
) : suspend (FlexiApi, MutableMap<String, Any?>) -> String {
    override suspend operator fun invoke(flexiApi: FlexiApi, payload: MutableMap<String, Any?>): String{
        payload["Identity"] = identity
        payload["Password"] = password
        return flexiApi.login(payload)
    }
}
