@file:JvmName("CardLengthKt")

package au.com.lanvobex.humm

import org.threeten.bp.format.DateTimeFormatter

/**
 * How much of a document date is shown: a green Medicare card gives only month and year (MEDIUM),
 * every other document the full date (LONG).
 */
enum class CardLength(@JvmField val displayFormatter: DateTimeFormatter) {
    MEDIUM(DateTimeFormatter.ofPattern("MM/yyyy")),
    LONG(DateTimeFormatter.ofPattern("dd/MM/yyyy"))
}

/**
 * The date length for a Medicare card colour: "Green" gives MEDIUM, anything else (or none) LONG.
 */
fun String?.toLength(): CardLength = if (this == "Green") CardLength.MEDIUM else CardLength.LONG
