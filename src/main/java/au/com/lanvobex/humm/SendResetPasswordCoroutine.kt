/*
 * Suspend function that calls FlexiApi.sendResetPasswordOtc with the stored email address.
 */
package au.com.lanvobex.humm

class SendResetPasswordCoroutine(
    private val email: String
) : suspend (FlexiApi) -> Unit {
    override suspend operator fun invoke(flexiApi: FlexiApi) {
        return flexiApi.sendResetPasswordOtc(email)
    }
}
