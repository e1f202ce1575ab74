/*
 * Suspend function that forwards the chosen payment frequency unchanged to
 * FlexiApi.updatePaymentFrequency.
 */
package au.com.lanvobex.humm

class UpdatePaymentFrequencyCoroutine(
    private val frequency: PaymentFrequency
) : suspend (FlexiApi) -> Unit {
    override suspend operator fun invoke(flexiApi: FlexiApi) {
        flexiApi.updatePaymentFrequency(frequency)
    }
}
