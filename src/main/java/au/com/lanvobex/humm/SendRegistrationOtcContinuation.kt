/*
 * Suspends on sendRegistrationOtc for the identifier, returning nothing.
 */
package au.com.lanvobex.humm

suspend fun FlexiApi.sendRegistrationOtcContinuation(identifier: String) {
    sendRegistrationOtc(identifier)
}
