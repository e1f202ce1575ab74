package au.com.lanvobex.humm

class FinancialCacheAction {
    /**
     * Takes no input, and the return type follows FlexiApi.financialCache.
     */
    suspend operator fun invoke(flexiApi: FlexiApi) = flexiApi.financialCache()
}
