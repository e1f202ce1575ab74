/*
 * Formats currency amounts and dates using the app's configured language and country resources.
 * The shared formatters are built once per instance. formatCurrency works on a copy when it must
 * change a setting. formatDate adds English ordinal suffixes wherever a '#' appears in a pattern.
 */
package au.com.lanvobex.humm

import android.content.Context
import com.shophumm.R
import java.text.DateFormat
import java.text.NumberFormat
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

class LocaleFormatter(private val context: Context) {
    private val appLocale = Locale(context.getString(R.string.app_language), context.getString(R.string.app_country))
    /**
     * Dates use the language alone, while currency also uses the country.
     */
    private val dateLocale = Locale(context.getString(R.string.app_language))
    private val dateFormatter = DateFormat.getDateInstance(DateFormat.LONG, dateLocale)
    private val currencyFormat = NumberFormat.getCurrencyInstance(appLocale)

    @JvmName("formatCurrency") fun formatCurrency(amount: Double, stripSymbol: Boolean = false, wholeNumbers: Boolean = false): String {
        val currencyFormat: NumberFormat
        if (wholeNumbers) {
            // A clone is used so that dropping fraction digits does not change the shared format
            // for later calls. Rounding follows the format's own rounding mode.
            currencyFormat = this.currencyFormat.clone() as NumberFormat
            currencyFormat.maximumFractionDigits = 0
        } else currencyFormat = this.currencyFormat

        var currency = currencyFormat.format(amount)
        val symbol = currencyFormat.currency.getSymbol(appLocale)
        // Removes the symbol text the currency shows for appLocale. Any spacing next to it is
        // kept.
        if (stripSymbol) currency = currency.replace(symbol, "")
        return currency
    }

    fun formatDate(date: Date?, pattern: String?): String {
        var date: Date? = date
        var pattern: String? = pattern
        // A null date yields an empty string. A null pattern falls back to the long locale date.
        if (date == null) return ""

        if (pattern == null) return dateFormatter.format(date)

        if (pattern.contains("#")) {
            val calendar = Calendar.getInstance()
            calendar.time = date
            val ordinal: String
            when (calendar.get(Calendar.DAY_OF_MONTH)) {
                1, 21, 31 -> ordinal = "'st'"
                2, 22 -> ordinal = "'nd'"
                3, 23 -> ordinal = "'rd'"
                else -> ordinal = "'th'"
            }

            // The suffix is quoted so SimpleDateFormat treats it as literal text. For example, on
            // the 22nd, "d# MMMM" becomes "d'nd' MMMM" and prints "22nd …".
            pattern = pattern.replace("#", ordinal)
        }

        return SimpleDateFormat(pattern, dateLocale).format(date)
    }

    companion object {
        /**
         * formatCurrency for Java callers that pass Kotlin's default-argument mask: bit 2 leaves
         * stripSymbol at its default (false), bit 4 wholeNumbers (false).
         */
        @JvmStatic
        fun formatCurrencyDefaults(formatter: LocaleFormatter, amount: Double, stripSymbol: Boolean, wholeNumbers: Boolean, mask: Int): String =
            formatter.formatCurrency(amount, if (mask and 2 != 0) false else stripSymbol, if (mask and 4 != 0) false else wholeNumbers)
    }
}
