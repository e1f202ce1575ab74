/*
 * Holds a purchase awaiting approval, with fields mapped to capitalised JSON keys by Gson, and can
 * be passed between Android components as a Parcelable. Derived flags report whether it has a
 * deposit, ongoing fees or a schedule. toPurchase converts it into an active Purchase record.
 * writeToParcel and the companion CREATOR must handle the fields in exactly the same order. The
 * nested Schedule entries are written as a count followed by each entry through Schedule's own
 * parcel methods.
 */
package au.com.lanvobex.humm

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import java.util.Date

data class PendingPurchase(
    @SerializedName("TransactionId") var transactionId: Int,
    @SerializedName("Outcome") val outcome: TransactionOutcome,
    @SerializedName("PurchaseId") val purchaseId: String?,
    @SerializedName("ApprovalToken") var approvalToken: String,
    @SerializedName("MerchantName") var merchantName: String,
    @SerializedName("MerchantNumber") var merchantNumber: String,
    @SerializedName("CreatedDateTime") var createdDateTime: Date,
    @SerializedName("PurchaseAmount") var purchaseAmount: Double,
    @SerializedName("PurchaseDescription") var purchaseDescription: String?,
    @SerializedName("CreditAmount") var creditAmount: Double,
    @SerializedName("DepositAmount") var depositAmount: Double,
    @SerializedName("ProductMode") var productMode: ProductMode,
    @SerializedName("Frequency") var frequency: PaymentFrequency,
    @SerializedName("NumRepayments") var numRepayments: Int,
    @SerializedName("MonthlyAccountKeepingFee") var monthlyAccountKeepingFee: Double,
    @SerializedName("SetupFee") var setupFee: Double,
    @SerializedName("TotalFeesExcludingMak") var totalFeesExcludingMak: Double,
    @SerializedName("LatePaymentFee") var latePaymentFee: Double,
    @SerializedName("CollectionFee") var collectionFee: Double,
    @SerializedName("TotalRepaymentAmount") var totalRepaymentAmount: Double,
    @SerializedName("RepaymentAmount") var repaymentAmount: Double,
    @SerializedName("Schedule") var schedule: MutableList<Schedule>
) : Parcelable {
    // True only for a strictly positive deposit; zero or a negative amount counts as no deposit.
    val hasDeposit: Boolean
        get() = depositAmount > 0

    // Only the monthly account keeping fee is checked, so setup, late and collection fees alone
    // never make this true.
    val hasOngoingFees: Boolean
        get() = monthlyAccountKeepingFee > 0

    val hasSchedule: Boolean
        get() = schedule.hasItems()

    // Copies the merchant, date, mode and frequency directly. The account key and reference are
    // set to empty strings, the status is set to active and the balance starts at the full
    // purchase amount.
    fun toPurchase(): Purchase {
        // A positive deposit counts as one deferred payment, taken out of the repayment count.
        // Example: numRepayments 5 and depositAmount 20 give 1 deferred payment and 4
        // installments; with purchaseAmount 100, financingAmount is 80.
        val deferredInstallmentPayments = if (depositAmount > 0) 1 else 0
        return Purchase(
            transactionId = transactionId,
            accountKey = "",
            productMode = productMode,
            deferredInstallmentsPayments = deferredInstallmentPayments,
            numberOfInstallments = numRepayments - deferredInstallmentPayments,
            frequency = frequency,
            balance = purchaseAmount,
            depositAmount = depositAmount,
            financingAmount = purchaseAmount - depositAmount,
            description = purchaseDescription,
            date = createdDateTime,
            status = TransactionStatus.ACTIVE,
            merchantName = merchantName,
            reference = "",
            purchaseAmount = purchaseAmount,
            creditAmount = depositAmount
        )
    }

    // The write order here must match the argument order read in CREATOR.createFromParcel. Adding,
    // removing or reordering a field on one side alone shifts every later read.
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.apply {
            writeInt(transactionId)
            // Enums are written by constant name and rebuilt with valueOf, so a name that no
            // longer matches a constant makes reading throw.
            writeString(outcome.name)
            writeString(purchaseId)
            writeString(approvalToken)
            writeString(merchantName)
            writeString(merchantNumber)
            // Date has no dedicated Parcel writer, so it goes through Java serialization and is
            // cast back to Date on read.
            writeSerializable(createdDateTime)
            writeDouble(purchaseAmount)
            writeString(purchaseDescription)
            writeDouble(creditAmount)
            writeDouble(depositAmount)
            writeString(productMode.name)
            writeString(frequency.name)
            writeInt(numRepayments)
            writeDouble(monthlyAccountKeepingFee)
            writeDouble(setupFee)
            writeDouble(totalFeesExcludingMak)
            writeDouble(latePaymentFee)
            writeDouble(collectionFee)
            writeDouble(totalRepaymentAmount)
            writeDouble(repaymentAmount)
            // The size goes first so the reader knows how many Schedule entries follow.
            writeInt(schedule.size)
            schedule.forEach { it.writeToParcel(this, 0) }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<PendingPurchase> {
            override fun createFromParcel(parcel: Parcel): PendingPurchase {
                // Only purchaseId and purchaseDescription may be null. Every other string is
                // asserted non-null, so a null written for one of them throws here.
                return PendingPurchase(
                    parcel.readInt(),
                    TransactionOutcome.valueOf(parcel.readString()!!),
                    parcel.readString(),
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readSerializable() as Date,
                    parcel.readDouble(),
                    parcel.readString(),
                    parcel.readDouble(),
                    parcel.readDouble(),
                    ProductMode.valueOf(parcel.readString()!!),
                    PaymentFrequency.valueOf(parcel.readString()!!),
                    parcel.readInt(),
                    parcel.readDouble(),
                    parcel.readDouble(),
                    parcel.readDouble(),
                    parcel.readDouble(),
                    parcel.readDouble(),
                    parcel.readDouble(),
                    parcel.readDouble(),
                    mutableListOf<Schedule>().apply {
                        // Reads the count written by writeToParcel, then builds one Schedule per
                        // iteration through its own creator, in the order the entries were
                        // written.
                        repeat(parcel.readInt()) { add(Schedule.CREATOR.createFromParcel(parcel)) }
                    }
                )
            }

            override fun newArray(size: Int): Array<PendingPurchase?> {
                return arrayOfNulls(size)
            }
        }
    }

    // One dated amount in the repayment schedule. It writes its date as a Serializable and then
    // its amount as a double, and its CREATOR reads them back in that same order.
    data class Schedule(
        @SerializedName("DueDate") var dueDate: Date,
        @SerializedName("Amount") var amount: Double
    ) : Parcelable {
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeSerializable(dueDate)
            parcel.writeDouble(amount)
        }

        override fun describeContents(): Int {
            return 0
        }

        companion object {
            @JvmField
            val CREATOR = object : Parcelable.Creator<Schedule> {
                override fun createFromParcel(parcel: Parcel): Schedule {
                    return Schedule(parcel.readSerializable() as Date, parcel.readDouble())
                }

                override fun newArray(size: Int): Array<Schedule?> {
                    return arrayOfNulls(size)
                }
            }
        }
    }
}
