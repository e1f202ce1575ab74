/*
 * Builds a repayment request in the caller's payload map and sends it to FlexiApi.
 */
package au.com.lanvobex.humm

class MakeRepaymentAction(
    val repayments: List<Repayment>,
    val creditCardId: Int
) : suspend (FlexiApi, MutableMap<String, Any?>) -> Unit {
    override suspend operator fun invoke(flexiApi: FlexiApi, payload: MutableMap<String, Any?>) {
        // Each repayment becomes a map holding only its payment reference and key, and an empty
        // list sends an empty Payments list.
        payload["Payments"] = repayments.map { repayment ->
            mapOf(
                "PaymentReference" to repayment.paymentReference,
                "Key" to repayment.key
            )
        }

        payload["CreditCardId"] = creditCardId

        flexiApi.makeRepayment(payload)
    }
}
