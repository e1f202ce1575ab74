/*
 * Holds an account's balances, limits and permission flags, which Gson fills from the JSON keys
 * named in each SerializedName. It derives purchase, boost and overdue conditions from those
 * fields. It also writes the whole snapshot to an Android Parcel and reads it back. Every
 * condition getter except overdueAmountPayable checks isOverdue, which adds the overdue and
 * collections balances. writeToParcel and createFromParcel must keep the same field order: if a
 * field is added, removed or reordered on one side, the other side must change too.
 */
package au.com.lanvobex.humm

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import java.util.Date

/**
 * createFromParcel passes its values by position in this parameter order, so reordering two
 * parameters of the same type would swap their values without any error.
 */
data class FinancialSummary(

    @SerializedName("WalletBalanceAvailable")
    val walletBalanceAvailable: Double = 0.00,

    @SerializedName("PremiumBalanceAvailable")
    val premiumBalanceAvailable: Double = 0.00,

    @SerializedName("BalanceOutstanding")
    val balanceOutstanding: Double = 0.00,

    @SerializedName("WalletBalanceOutstanding")
    val walletBalanceOutstanding: Double = 0.00,

    @SerializedName("PremiumBalanceOutstanding")
    val premiumBalanceOutstanding: Double = 0.00,

    @SerializedName("BalanceOverdue")
    val balanceOverdue: Double = 0.00,

    @SerializedName("OverduePayments")
    val overduePayments: MutableList<Repayment>? = null,

    @SerializedName("BalanceOfNextPayment")
    val balanceOfNextPayment: Double = 0.00,

    @SerializedName("NextPaymentDate")
    val nextPaymentDate: Date? = null,

    @SerializedName("NextPayments")
    val nextPayments: MutableList<Repayment>? = null,

    @SerializedName("BalanceInCollections")
    val balanceInCollections: Double = 0.00,

    @SerializedName("BoostToAmount")
    val boostToAmount: Double = 0.00,

    @SerializedName("WalletLimit")
    val walletLimit: Double = 0.00,

    @SerializedName("PremiumLimit")
    val premiumLimit: Double = 0.00,

    @SerializedName("CanAttemptBoost")
    val canAttemptBoost: Boolean = false,

    @SerializedName("CanAttemptPreApproval")
    val canAttemptPreApproval: Boolean = false,

    @SerializedName("HasValidCreditCard")
    val hasValidCreditCard: Boolean = false,

    @SerializedName("AccountStatus")
    val accountStatus: AccountStatus = AccountStatus.UNKNOWN,

    @SerializedName("GiftCardEnabled")
    val giftCardEnabled: Boolean = false,

    @SerializedName("CanBuyGiftCard")
    val canBuyGiftCard: Boolean = false

) : Parcelable {

    //<editor-fold desc="Conditions">
    val balanceOverduePlusCollections: Double
        get() = balanceOverdue + balanceInCollections


    // Adds up the amounts of only those overdue payments whose canMakePayment is true, and gives
    // 0.0 when the list is null. For example, amounts 20 and 30 with only the first payable give
    // 20.0.
    val overdueAmountPayable: Double
        get() {
            var ret = 0.0
            overduePayments?.let { payments ->
                payments.filter { payment -> payment.canMakePayment }.forEach { ret += it.amount }

            }
            return ret
        }

    // The account must not be overdue, and the server flag must allow a boost attempt.
    val isBoostAvailable: Boolean
        get() = !isOverdue && canAttemptBoost

    // A zero overdue balance with 15 in collections still counts as overdue, because the two
    // balances are added together.
    val isOverdue: Boolean
        get() = balanceOverduePlusCollections > 0


    // Gives false when the list is null or has no payable entry, even if the account is overdue.
    val isOverduePayable: Boolean
        get() = isOverdue && overduePayments?.any { repayment -> repayment.canMakePayment } == true

    // Activation is offered only when there is no premium balance at all. Both premium balances
    // are compared to exactly 0.0, so any tiny leftover amount hides the offer.
    val isPremiumActivationAvailable: Boolean
        get() = !isOverdue && canAttemptPreApproval && premiumBalanceAvailable == 0.0 && premiumBalanceOutstanding == 0.0

    val isPremiumPurchasePossible: Boolean
        get() = !isOverdue && premiumBalanceAvailable > 0

    val isPurchasePossible: Boolean
        get() = !isOverdue && walletBalanceAvailable > 0

    //</editor-fold>

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeDouble(walletBalanceAvailable)
        parcel.writeDouble(premiumBalanceAvailable)
        parcel.writeDouble(balanceOutstanding)
        parcel.writeDouble(walletBalanceOutstanding)
        parcel.writeDouble(premiumBalanceOutstanding)
        parcel.writeDouble(balanceOverdue)
        // Presence flag, then size and items
        parcel.writeInt(if (overduePayments != null) 1 else 0)
        overduePayments?.let {
            // The size is written before the items so that the reader knows how many Repayment
            // records to read.
            parcel.writeInt(it.size)
            it.forEach { repayment: Repayment ->
                repayment.writeToParcel(parcel, 0)
            }
        }
        parcel.writeDouble(balanceOfNextPayment)
        // Writing the date as Serializable allows null, which createFromParcel reads back with
        // readSerializable and a cast.
        parcel.writeSerializable(nextPaymentDate)
        parcel.writeInt(if (nextPayments != null) 1 else 0)
        nextPayments?.let {
            parcel.writeInt(it.size)
            it.forEach { repayment: Repayment ->
                repayment.writeToParcel(parcel, 0)
            }
        }
        parcel.writeDouble(balanceInCollections)
        parcel.writeDouble(boostToAmount)
        parcel.writeDouble(walletLimit)
        parcel.writeDouble(premiumLimit)
        parcel.writeInt(if (canAttemptBoost) 1 else 0)
        parcel.writeInt(if (canAttemptPreApproval) 1 else 0)
        parcel.writeInt(if (hasValidCreditCard) 1 else 0)
        // The enum is stored by its name. createFromParcel rebuilds it with valueOf, which throws
        // if the name matches no constant.
        parcel.writeString(accountStatus.name)
        parcel.writeInt(if (giftCardEnabled) 1 else 0)
        parcel.writeInt(if (canBuyGiftCard) 1 else 0)
    }

    // Returns 0 because the parcel holds no special objects such as file descriptors.
    override fun describeContents(): Int {
        return 0
    }

    // Android looks up a Parcelable's creator through a static field named CREATOR, which this
    // named companion object supplies.
    companion object CREATOR : Parcelable.Creator<FinancialSummary> {
        override fun createFromParcel(parcel: Parcel): FinancialSummary {
            return FinancialSummary(
                parcel.readDouble(),
                parcel.readDouble(),
                parcel.readDouble(),
                parcel.readDouble(),
                parcel.readDouble(),
                parcel.readDouble(),
                if (parcel.readInt() != 0) {
                    // The size and items are read only when the presence flag is nonzero, just as
                    // writeToParcel wrote them. Otherwise the list stays null.
                    val size = parcel.readInt()
                    val arr = ArrayList<Repayment>(size)
                    for (i in 0 until size) {
                        arr.add(Repayment.CREATOR.createFromParcel(parcel))
                    }
                    arr
                } else null,
                parcel.readDouble(),
                parcel.readSerializable() as Date?,
                if (parcel.readInt() != 0) {
                    val size = parcel.readInt()
                    val arr = ArrayList<Repayment>(size)
                    for (i in 0 until size) {
                        arr.add(Repayment.CREATOR.createFromParcel(parcel))
                    }
                    arr
                } else null,
                parcel.readDouble(),
                parcel.readDouble(),
                parcel.readDouble(),
                parcel.readDouble(),
                parcel.readInt() != 0,
                parcel.readInt() != 0,
                parcel.readInt() != 0,
                AccountStatus.valueOf(parcel.readString()!!),
                parcel.readInt() != 0,
                parcel.readInt() != 0
            )
        }

        /**
         * Gives an array of the requested length with every slot null, for the platform to fill.
         */
        override fun newArray(size: Int): Array<FinancialSummary?> {
            return arrayOfNulls(size)
        }
    }
}
