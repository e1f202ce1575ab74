/*
 * Adds a pending purchase's transaction id and approval token to the caller's payload map, then
 * passes the map to FlexiApi.cancelPurchase.
 */
package au.com.lanvobex.humm

class CancelPurchaseCoroutine(private val purchase: PendingPurchase) : suspend (FlexiApi, MutableMap<String, Any?>) -> Unit {
    override suspend operator fun invoke(flexiApi: FlexiApi, payload: MutableMap<String, Any?>) {
        payload["TransactionId"] = purchase.transactionId
        payload["ApprovalToken"] = purchase.approvalToken
        flexiApi.cancelPurchase(payload)
    }
}
