@file:JvmName("FieldValueText")

package au.com.lanvobex.humm

import android.content.res.Resources
import org.threeten.bp.LocalDate
import org.threeten.bp.format.DateTimeFormatter

/**
 * The capture's date form, "yyyy-MM-dd'T'HH:mm:ss'Z'".
 */
val CAPTURE_DATE: DateTimeFormatter = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss'Z'")

/**
 * A capture date, or null when [text] isn't one.
 */
fun parseCaptureDate(text: String?): LocalDate? =
    try { LocalDate.parse(text.orEmpty(), CAPTURE_DATE) } catch (e: Exception) { null }

/**
 * The value as the capture stores it: text as typed, a date in the capture's form, a choice as
 * its array entry.
 */
fun FieldValue.captureText(resources: Resources): String = when (this) {
    is FieldValue.TextValue -> value.trim()
    is FieldValue.DateValue -> date?.atStartOfDay()?.format(CAPTURE_DATE) ?: text.orEmpty()
    is FieldValue.ChoiceValue -> resources.getStringArray(arrayRes).getOrNull(selectedIndex).orEmpty()
    is FieldValue.ReadOnlyValue -> value.toString()
}

/**
 * Writes [text] into the value: a date takes the capture's form or the shown one (dd/MM/yyyy).
 */
fun setText(value: FieldValue, text: String?) {
    when (value) {
        is FieldValue.TextValue -> value.value = text.orEmpty()
        is FieldValue.DateValue -> {
            value.text = text
            value.date = parseCaptureDate(text)
                ?: try { LocalDate.parse(text.orEmpty(), CardLength.LONG.displayFormatter) } catch (e: Exception) { null }
        }
        is FieldValue.ChoiceValue -> Unit
        is FieldValue.ReadOnlyValue -> text?.toIntOrNull()?.let { value.value = it }
    }
}
