/*
 * Sets all three agreement flags true in the caller's payload, then sends it via updateAgreements.
 */
package au.com.lanvobex.humm

suspend fun FlexiApi.setAgreements(payload: MutableMap<String, Any?>) {
    payload["AgreedToTerms"] = true
    payload["AgreedToPrivacyPolicy"] = true
    payload["AgreedToAccessSeeker"] = true
    updateAgreements(payload)
}
