/*
 * Writes both passwords into the caller's payload map, then sends it through FlexiApi's map-taking
 * changePassword.
 */
package au.com.lanvobex.humm

suspend fun FlexiApi.changePassword(payload: MutableMap<String, Any?>, currentPassword: String?, newPassword: String?) {
    payload["CurrentPassword"] = currentPassword
    payload["NewPassword"] = newPassword
    changePassword(payload)
}
