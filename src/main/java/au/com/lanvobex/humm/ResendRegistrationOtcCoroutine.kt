/*
 * Suspending wrapper that forwards the mobile number to resendRegistrationOtc.
 */
package au.com.lanvobex.humm

internal suspend fun FlexiApi.resendRegistrationOtcCoroutine(
    mobile: String
) {
    resendRegistrationOtc(mobile)
}
