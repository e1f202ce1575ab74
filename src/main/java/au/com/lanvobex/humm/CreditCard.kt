/*
 * Holds one payment card's details, read from JSON through Gson field names and passed between
 * Android components as a Parcelable. It also derives display text and expiry checks from the
 * stored fields. writeToParcel and CREATOR.createFromParcel must keep the same field order. The
 * card type travels as its enum name and the two flags travel as the ints 1 or 0. The expiry
 * checks read the current date each time they are called.
 */
package au.com.lanvobex.humm

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import org.threeten.bp.LocalDate
import org.threeten.bp.YearMonth

data class CreditCard(
        @SerializedName("CreditCardId") val id: Int = 0,
        @SerializedName("PaymentSeqNum") val paymentSeqNum: Int = 0,
        @SerializedName("MaskedPan") val maskedPan: String = "",
        @SerializedName("CardholderName") val cardholderName: String = "",
        @SerializedName("CardType") val cardType: CardType = CardType.UNKNOWN,
        @SerializedName("ExpiryMonth") val expiryMonth: Int = 0,
        @SerializedName("ExpiryYear") val expiryYear: Int = 0,
        @SerializedName("IsCvvVerified") val isCvvVerified: Boolean = false,
        @SerializedName("IsDefault") val isDefault: Boolean = false) : Parcelable {

    /**
     * The write order here must match the reads in createFromParcel exactly, so adding or
     * reordering a field means changing both places.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeInt(paymentSeqNum)
        parcel.writeString(maskedPan)
        parcel.writeString(cardholderName)
        parcel.writeString(cardType.name)
        parcel.writeInt(expiryMonth)
        parcel.writeInt(expiryYear)
        parcel.writeInt(if (isCvvVerified) 1 else 0)
        parcel.writeInt(if (isDefault) 1 else 0)
    }

    override fun describeContents(): Int = 0

    val displayPan: String
        get() = "•••• ${maskedPan.takeLast(4)}"

    /**
     * For example, month 3 and year 2027 give "3/27", which is padded to "03/27". Month 11 already
     * gives five characters and is left as it is.
     */
    val displayExpiry: String
        get() = "$expiryMonth/${expiryYear % 100}".padStart(5, '0')

    /**
     * This is true only from the day after the last day of the expiry month. YearMonth.of throws
     * when expiryMonth is outside 1..12, which includes the default 0.
     */
    val isExpired: Boolean
        get() = LocalDate.now().isAfter(YearMonth.of(expiryYear, expiryMonth).atEndOfMonth())

    /**
     * For an expiry of 6/2025, today 1 May gives 1 June, which is not after 1 June, so the result
     * is false. From 2 May onward it is true, and it stays true after the card expires.
     */
    val isExpiringSoon: Boolean
        get() {
            val ahead = LocalDate.now().plusMonths(1L)
            val expiry = YearMonth.of(expiryYear, expiryMonth)
            // Compared against the first day of the expiry month
            return ahead.isAfter(LocalDate.of(expiry.year, expiry.monthValue, 1))
        }

    val isSupported: Boolean
        get() = cardType == CardType.VISA || cardType == CardType.MASTERCARD

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<CreditCard> {
            // CardType.valueOf throws if the name that was written is not a constant of CardType.
            override fun createFromParcel(parcel: Parcel) = CreditCard(
                    parcel.readInt(),
                    parcel.readInt(),
                    parcel.readString()!!,
                    parcel.readString()!!,
                    CardType.valueOf(parcel.readString()!!),
                    parcel.readInt(),
                    parcel.readInt(),
                    parcel.readInt() != 0,
                    parcel.readInt() != 0)

            override fun newArray(size: Int): Array<CreditCard?> = arrayOfNulls(size)
        }
    }
}
