/*
 * Holds a bank account's BSB and account number, read from the JSON keys "BSB" and
 * "AccountNumber", and can format the BSB.
 */
package au.com.lanvobex.humm

import com.google.gson.annotations.SerializedName

data class BankAccount(
    @SerializedName("BSB")
    val bsb: String = "",
    @SerializedName("AccountNumber")
    val accountNumber: String = ""
) {

    val formattedBsb: String
        get() {
            val bsb = bsb.filter { it.isDigit() }
            // Only digits are kept, and the dash appears only after three digits: "062 000"
            // becomes "062-000", and "06" stays "06".
            val divider = if (bsb.length > 3) "-" else ""
            return bsb.take(3) + divider + bsb.drop(3)
        }
}
