/*
 * Fetches one page of repayments from FlexiApi, filtered and sorted by the fields of a
 * TransactionRequest.
 */
package au.com.lanvobex.humm

class GetRepaymentsAction(
    val query: TransactionRequest
) : suspend (FlexiApi) -> PurchasesResponse<Repayment> {
    override suspend operator fun invoke(flexiApi: FlexiApi): PurchasesResponse<Repayment> {
        // The arguments are passed by position, so they must stay in the same order as
        // getRepayments' parameters.
        return flexiApi.getRepayments(
            query.modeFilter,
            query.statusFilter,
            query.sortOrder,
            query.pageSize,
            query.pageIndex
        )
    }
}
