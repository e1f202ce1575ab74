/*
 * Spreads a TransactionRequest's filter, sort and paging into getPurchases.
 */
package au.com.lanvobex.humm

suspend fun FlexiApi.fetchPurchases(query: TransactionRequest) =
    getPurchases(query.modeFilter, query.sortOrder, query.pageSize, query.pageIndex)
