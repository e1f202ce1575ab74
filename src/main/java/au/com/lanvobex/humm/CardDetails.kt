/*
 * Holds the fields of a payment card as the user enters them and works out masking, expiry text,
 * validity flags and card type from them. Every derived value is a getter, so it is computed again
 * from the current field values on each read. The card type needs the number to pass the Luhn
 * check in checkMod10 and then match one of the patterns in mapping.
 */
package au.com.lanvobex.humm

import java.util.regex.Pattern
import org.threeten.bp.LocalDate
import org.threeten.bp.YearMonth

data class CardDetails(
    var name: String = "",
    var number: String = "",
    var cvc: String = "",
    var expiry: LocalDate? = null,
) {
    companion object {
        /**
         * Joins month and year and left-pads the result to six characters. For example, 3 and 2025
         * give "032025" and 12 and 2025 give "122025". A zero or negative part gives "".
         */
        fun formatExpiry(m: Int, y: Int) =
            if (m > 0 && y > 0) {
                "$m$y".padStart(6, '0')
            } else {
                ""
            }
    }

    /**
     * mapOf keeps insertion order, so VISA is tried before MASTERCARD.
     */
    private val mapping: Map<CardType, Pattern> = mapOf(
        Pair(
            CardType.VISA,
            Pattern.compile("^4\\d{15}$")
        ),
        Pair(
            CardType.MASTERCARD,
            Pattern.compile("^5[1-5]\\d{14}$|^601073\\d{10}$")
        )
    )

    private fun checkMod10(): Boolean =
        if (number.isNotEmpty()) {
            // Digits are weighted from the right. Each product is reduced to its digit sum, so
            // 8×2=16 counts as 1+6=7, and the number passes when the total is a multiple of ten.
            number.reversed().asSequence().mapIndexed { index, c ->
                LuhnWeight(index, c)
            }.sumBy { it % 10 + it / 10 }.rem(10) == 0
        } else {
            false
        }

    /**
     * This is null when the Luhn check fails or no pattern matches the whole number.
     */
    val type: CardType?
        get() = mapping.entries.find {
            isNumberValid && it.value.matcher(number).matches()
        }?.key

    val expiryFormatted: String
        get() = formatExpiry(expiryMonth, expiryYear)
    val expiryMonth: Int
        get() = expiry?.monthValue ?: 0
    val expiryYear: Int
        get() = expiry?.year ?: 0
    val maskedNumber: String
        get() = if (isNumberPopulated) {
            // Keeps the first six and last four digits. For example, "4111111111111111" becomes
            // "411111xxxxxx1111".
            number.take(6) + "xxxxxx" + number.takeLast(4)
        } else {
            ""
        }

    val isCvcValid: Boolean get() = isCvcPopulated
    val isCardActive: Boolean
        get() = expiry?.let { !it.isBefore(YearMonth.from(LocalDate.now()).atDay(1)) } ?: false
    val isCvcPopulated: Boolean
        get() = cvc.length == 3
    val isExpiryPopulated: Boolean
        get() = expiry != null
    val isExpiryValid: Boolean
        get() = expiry?.let {
            // Dates from the end of the month ten years ahead onward are rejected.
            it != LocalDate.MIN &&
                    it.isBefore(YearMonth.from(LocalDate.now().plusYears(10L)).atEndOfMonth())
        } ?: false
    val isNamePopulated: Boolean
        get() = name.isNotBlank()
    val isNameValid: Boolean
        get() = isNamePopulated && !name.contains("|")
    val isNumberPopulated: Boolean
        get() = number.length >= 15
    val isNumberValid: Boolean
        get() = isNumberPopulated && checkMod10()
    /**
     * The number only needs its length here and does not need to pass the Luhn check.
     */
    val isPopulated: Boolean
        get() = isNameValid && isNumberPopulated && isCvcPopulated && isExpiryPopulated

    /**
     * Index 0 is the rightmost digit. Even indexes have weight 1 and odd indexes have weight 2.
     */
    object LuhnWeight {
        operator fun invoke(index: Int, c: Char): Int =
            Character.getNumericValue(c) * (if (index % 2 == 0) 1 else 2)
    }
}
