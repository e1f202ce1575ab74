/*
 * Adds Identity, Password and Code to the caller's payload map in place, then sends that same map
 * to resetPasswordWithOtc.
 */
package au.com.lanvobex.humm

internal suspend fun resetPasswordWithOtcCoroutine(
    flexiApi: FlexiApi,
    payload: MutableMap<String, Any?>,
    email: String,
    newPassword: String,
    code: String,
) = flexiApi.resetPasswordWithOtc(payload.apply {
    put("Identity", email)
    put("Password", newPassword)
    put("Code", code)
})
