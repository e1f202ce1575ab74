/*
 * Fetches the wallet barcode when available wallet balance is positive, else the default.
 */
package au.com.lanvobex.humm

suspend fun FlexiApi.getBarcode(summary: FinancialSummary) =
        when {
            summary.walletBalanceAvailable > 0.0 -> fetchWalletBarcode()
            else -> fetchDefaultBarcode()
        }
