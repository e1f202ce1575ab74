package au.com.lanvobex.humm

/**
 * Stateless singleton action that returns FlexiApi's financial cache as a FinancialSummary.
 */
object FinancialCacheAction : suspend (FlexiApi) -> FinancialSummary {
    override suspend operator fun invoke(flexiApi: FlexiApi) = flexiApi.financialCache()
}
