/*
 * Gson-mapped barcode approval whose remaining time and expired flag are recomputed against the
 * device clock on each read.
 */
package au.com.lanvobex.humm

import au.com.lanvobex.humm.services.utils.UtcDate
import com.google.gson.annotations.SerializedName

/**
 * Barcode model
 * */
data class Barcode(
    @SerializedName("TransactionId")
    var transactionId: Int,

    @SerializedName("ProductMode")
    var productMode: ProductMode,

    @SerializedName("Expiry")
    var expiry: UtcDate,

    /**
     * The authorised amount
     */
    @SerializedName("ApprovalAmount")
    var approvalAmount: Double,

    @SerializedName("ApprovalToken")
    var approvalToken: String,
) {
    /**
     * A past expiry is clamped to 0 rather than going negative, and isExpired relies on that.
     */
    val msToExpiry: Long
        get() = (expiry.date.time - System.currentTimeMillis()).coerceAtLeast(minimumValue = 0)

    val isExpired: Boolean
        get() = msToExpiry <= 0
}
