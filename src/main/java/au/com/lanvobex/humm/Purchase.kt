/*
 * Models a purchase as read from JSON by Gson and passed between Android components as a
 * Parcelable, with two derived views: repayment progress and overdue status. writeToParcel and
 * PurchaseCreator must write and read the same fields in the same order, since a Parcel carries no
 * field names. The top-level Purchase function builds the same type from a pending purchase's
 * figures, with nothing paid or cleared yet.
 */
package au.com.lanvobex.humm

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import java.util.Date

data class Purchase(
    @SerializedName("TransactionId") val transactionId: Int,
    @SerializedName("PurchaseId") val purchaseId: String,
    @SerializedName("ProductMode") val productMode: ProductMode,
    @SerializedName("NumPrincipalPaid") val numPrincipalPaid: Int,
    @SerializedName("NumPrincipalRemaining") val numPrincipalRemaining: Int,
    @SerializedName("Frequency") val frequency: PaymentFrequency,
    @SerializedName("PurchaseAmount") val purchaseAmount: Double,
    @SerializedName("PaidAmount") val paidAmount: Double,
    @SerializedName("OutstandingAmount") val outstandingAmount: Double,
    @SerializedName("PurchaseDescription") val purchaseDescription: String?,
    @SerializedName("PurchasedDate") val purchasedDate: Date,
    @SerializedName("Status") val status: TransactionStatus,
    @SerializedName("MerchantName") val merchantName: String,
    @SerializedName("PaymentMethod") val paymentMethod: String,
    @SerializedName("TotalCalculatedAmount") val totalCalculatedAmount: Double,
    @SerializedName("TotalClearedAmount") val totalClearedAmount: Double
) : Parcelable {

    /**
     * Fraction of the calculated total already cleared: a total of 200 with 50 cleared gives 1 -
     * (150 / 200) = 0.25. A zero total counts as fully repaid (1.0) rather than dividing by zero.
     * A purchase built by the top-level function has 0 cleared, so its progress is 0 unless its
     * balance is zero.
     */
    val progress: Double get() =
        if (totalCalculatedAmount != 0.0) 1 - ((totalCalculatedAmount - totalClearedAmount) / totalCalculatedAmount)
        else 1.0

    /**
     * Overdue means one of these three collection-related statuses; any other status is not
     * overdue.
     */
    val isOverdue: Boolean get() =
        status == TransactionStatus.UNDER_INVESTIGATION || status == TransactionStatus.SENT_TO_COLLECTIONS || status == TransactionStatus.IN_COLLECTIONS

    /**
     * Enums are written as their names and the date as a Serializable. This order is the read
     * order in createFromParcel, so adding or moving a field means changing both.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.run {
            writeInt(transactionId)
            writeString(purchaseId)
            writeString(productMode.name)
            writeInt(numPrincipalPaid)
            writeInt(numPrincipalRemaining)
            writeString(frequency.name)
            writeDouble(purchaseAmount)
            writeDouble(paidAmount)
            writeDouble(outstandingAmount)
            writeString(purchaseDescription)
            writeSerializable(purchasedDate)
            writeString(status.name)
            writeString(merchantName)
            writeString(paymentMethod)
            writeDouble(totalCalculatedAmount)
            writeDouble(totalClearedAmount)
        }
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField val CREATOR = PurchaseCreator()
    }

    class PurchaseCreator : Parcelable.Creator<Purchase> {
        /**
         * Reads fields back in write order. Every string except the description is forced
         * non-null, and valueOf throws IllegalArgumentException if a stored enum name no longer
         * exists.
         */
        override fun createFromParcel(parcel: Parcel): Purchase {
            return Purchase(
                transactionId = parcel.readInt(),
                purchaseId = parcel.readString()!!,
                productMode = ProductMode.valueOf(parcel.readString()!!),
                numPrincipalPaid = parcel.readInt(),
                numPrincipalRemaining = parcel.readInt(),
                frequency = PaymentFrequency.valueOf(parcel.readString()!!),
                purchaseAmount = parcel.readDouble(),
                paidAmount = parcel.readDouble(),
                outstandingAmount = parcel.readDouble(),
                purchaseDescription = parcel.readString(),
                purchasedDate = parcel.readSerializable() as Date,
                status = TransactionStatus.valueOf(parcel.readString()!!),
                merchantName = parcel.readString()!!,
                paymentMethod = parcel.readString()!!,
                totalCalculatedAmount = parcel.readDouble(),
                totalClearedAmount = parcel.readDouble()
            )
        }

        /**
         * Required by the Parcelable.Creator contract for typed arrays; every slot starts null.
         */
        override fun newArray(size: Int): Array<Purchase?> = arrayOfNulls(size)
    }
}

/**
 * A pending purchase shown as a purchase (PendingPurchase.toPurchase): nothing paid or cleared
 * yet, the financed amount outstanding over the deferred and regular instalments. accountKey and
 * creditAmount have no place in a Purchase.
 */
@Suppress("FunctionName", "UNUSED_PARAMETER")
fun Purchase(
    accountKey: String,
    transactionId: Int,
    productMode: ProductMode,
    deferredInstallmentsPayments: Int,
    numberOfInstallments: Int,
    frequency: PaymentFrequency,
    balance: Double,
    depositAmount: Double,
    financingAmount: Double,
    description: String?,
    date: Date,
    status: TransactionStatus,
    merchantName: String,
    reference: String,
    purchaseAmount: Double,
    creditAmount: Double
): Purchase = Purchase(
    transactionId = transactionId,
    purchaseId = reference,
    productMode = productMode,
    numPrincipalPaid = 0,
    numPrincipalRemaining = deferredInstallmentsPayments + numberOfInstallments,
    frequency = frequency,
    purchaseAmount = purchaseAmount,
    paidAmount = 0.0,
    outstandingAmount = financingAmount,
    purchaseDescription = description,
    purchasedDate = date,
    status = status,
    merchantName = merchantName,
    paymentMethod = "",
    totalCalculatedAmount = balance,
    totalClearedAmount = 0.0
)
