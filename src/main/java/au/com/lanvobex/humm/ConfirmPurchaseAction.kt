/*
 * Adds the pending purchase's transaction ID and approval token to the caller's payload map, then
 * sends it to FlexiApi to confirm the purchase.
 */
package au.com.lanvobex.humm

class ConfirmPurchaseAction(val purchase: PendingPurchase) : suspend (FlexiApi, MutableMap<String, Any?>) -> Unit {
    override suspend operator fun invoke(flexiApi: FlexiApi, payload: MutableMap<String, Any?>) {
        payload["TransactionId"] = purchase.transactionId
        payload["ApprovalToken"] = purchase.approvalToken

        flexiApi.confirmPurchase(payload)
    }
}
