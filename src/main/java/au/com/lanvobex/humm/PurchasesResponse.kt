package au.com.lanvobex.humm

import com.google.gson.annotations.SerializedName

/**
 * One page of purchases or repayments (FlexiApi.getPurchases / getRepayments). A page shorter
 * than the requested size is the last one.
 */
data class PurchasesResponse<T>(
    @SerializedName("Results") val results: List<T> = emptyList()
)
