/*
 * Gson-mapped pairing of one purchase with its repayments, read from capitalised JSON keys.
 */
package au.com.lanvobex.humm

import com.google.gson.annotations.SerializedName

data class PurchaseDetails(
    @SerializedName("Purchase") val purchase: Purchase,
    @SerializedName("Repayments") val repayments: List<Repayment>
)
