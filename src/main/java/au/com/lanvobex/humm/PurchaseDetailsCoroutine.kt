/*
 * Suspending shortcut that fetches one purchase's details by id.
 */
package au.com.lanvobex.humm

suspend fun FlexiApi.fetchPurchaseDetails(purchaseId: Int) = getPurchaseDetails(purchaseId)
