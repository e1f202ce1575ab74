/*
 * Repayment holds one repayment record as parsed from JSON via Gson field names, also accepting
 * "InstalmentId" as the key for the payment reference. It derives paid, overdue and upcoming flags
 * from its status alone. It travels between Android components as a Parcelable, where
 * writeToParcel and CREATOR must handle the fields in the same order and with the same encodings.
 */
package au.com.lanvobex.humm

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import java.util.Date

data class Repayment(
    @SerializedName("TransactionId")
    val transactionId: Int,

    @SerializedName("PurchaseId")
    val purchaseId: String,

    @SerializedName("ProductMode")
    val productMode: ProductMode,

    @SerializedName("PaymentReference", alternate = ["InstalmentId"])
    val paymentReference: String?,

    @SerializedName("LineDescription")
    val lineDescription: String?,

    @SerializedName("Ordinal")
    val ordinal: Int?,

    @SerializedName("OrdinalLimit")
    val ordinalLimit: Int?,

    @SerializedName("DueDate")
    val dueDate: Date,

    @SerializedName("Amount")
    val amount: Double,

    @SerializedName("Status")
    val status: PaymentStatus,

    @SerializedName("CanMakePayment")
    val canMakePayment: Boolean,

    @SerializedName("CanMovePayment")
    val canMovePayment: Boolean,

    @SerializedName("EarliestMoveDate")
    val earliestMoveDate: Date?,

    @SerializedName("LatestMoveDate")
    val latestMoveDate: Date?,

    @SerializedName("ReceiptNumber")
    val receiptNumber: String?,

    @SerializedName("Key")
    val key: String?,

    @SerializedName("Type")
    val type: RepaymentType,

    @SerializedName("CustomLabel")
    val customLabel: String? = null
) : Parcelable {

    /**
     * Is the exact complement of isUpcoming, so any status other than OVERDUE, IN_COLLECTIONS, DUE
     * or FUTURE counts as paid.
     */
    val isPaid: Boolean
        get() = isUpcoming.not()

    val isOverdue: Boolean
        get() = status == PaymentStatus.OVERDUE || status == PaymentStatus.IN_COLLECTIONS

    /**
     * Includes the overdue statuses, so an IN_COLLECTIONS repayment is both overdue and upcoming,
     * and never paid.
     */
    val isUpcoming: Boolean
        get() = isOverdue || status == PaymentStatus.DUE || status == PaymentStatus.FUTURE

    companion object {
        @JvmField val CREATOR: Parcelable.Creator<Repayment> = object : Parcelable.Creator<Repayment> {
            override fun createFromParcel(parcel: Parcel): Repayment {
                // Arguments are read positionally in exactly the order writeToParcel writes them,
                // and a change on one side only shifts every later value. For each nullable Int,
                // the first readInt is the presence marker, and the value is read only when that
                // marker is non-zero. Enum valueOf throws if the stored name matches no constant,
                // and !! throws if a required string reads back null.
                return Repayment(
                    parcel.readInt(),
                    parcel.readString()!!,
                    ProductMode.valueOf(parcel.readString()!!),
                    parcel.readString(),
                    parcel.readString(),
                    if (parcel.readInt() != 0) parcel.readInt() else null,
                    if (parcel.readInt() != 0) parcel.readInt() else null,
                    parcel.readSerializable() as Date,
                    parcel.readDouble(),
                    PaymentStatus.valueOf(parcel.readString()!!),
                    parcel.readInt() != 0,
                    parcel.readInt() != 0,
                    parcel.readSerializable() as Date?,
                    parcel.readSerializable() as Date?,
                    parcel.readString(),
                    parcel.readString(),
                    RepaymentType.valueOf(parcel.readString()!!),
                    parcel.readString()
                )
            }

            override fun newArray(size: Int): Array<Repayment?> {
                return arrayOfNulls(size)
            }
        }
    }

    override fun describeContents() = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(transactionId)
        parcel.writeString(purchaseId)
        parcel.writeString(productMode.name)
        parcel.writeString(paymentReference)
        parcel.writeString(lineDescription)

        // Writes a presence marker before the value: ordinal 3 writes ints 1 then 3, while null
        // writes a single 0.
        if (ordinal != null) {
            parcel.writeInt(1)
            parcel.writeInt(ordinal)
        } else {
            parcel.writeInt(0)
        }

        if (ordinalLimit != null) {
            parcel.writeInt(1)
            parcel.writeInt(ordinalLimit)
        } else {
            parcel.writeInt(0)
        }

        // Dates use Java serialization, so the nullable move dates may be written as null and are
        // cast back with as Date?.
        parcel.writeSerializable(dueDate)
        parcel.writeDouble(amount)
        parcel.writeString(status.name)
        parcel.writeInt(if (canMakePayment) 1 else 0)
        parcel.writeInt(if (canMovePayment) 1 else 0)
        parcel.writeSerializable(earliestMoveDate)
        parcel.writeSerializable(latestMoveDate)
        parcel.writeString(receiptNumber)
        parcel.writeString(key)
        // Enums are written by name, so reordering constants keeps parcels readable, while
        // renaming one makes valueOf fail on read.
        parcel.writeString(type.name)
        parcel.writeString(customLabel)
    }
}
