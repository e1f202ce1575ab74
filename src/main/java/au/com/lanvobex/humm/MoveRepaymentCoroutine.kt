/*
 * Moves a repayment to a new date by wrapping the date in a MoveRepaymentRequest.
 */
package au.com.lanvobex.humm

import java.util.Date

class MoveRepaymentCoroutine(
    private val repayment: Repayment,
    private val date: Date
) : suspend (FlexiApi) -> Unit {
    override suspend operator fun invoke(flexiApi: FlexiApi) {
        // Both references must be set, because a null throws NullPointerException before any
        // request is sent.
        val paymentReference = repayment.paymentReference!!
        val key = repayment.key!!
        val request = MoveRepaymentRequest(date)
        flexiApi.moveRepayment(paymentReference, key, request)
    }
}
