package au.com.lanvobex.humm

import android.text.InputType
import org.threeten.bp.LocalDate

/**
 * The current input of one capture-form field, as FieldValidator holds it: the form field views
 * write into it while the user edits, and the field validators read it.
 */
sealed class FieldValue {

    /**
     * Typed text, with the input type and length cap the text field applies; the input type
     * defaults to capitalised words, as a TextFormLayout's does.
     */
    class TextValue @JvmOverloads constructor(@JvmField var value: String, @JvmField val inputType: Int = InputType.TYPE_TEXT_FLAG_CAP_WORDS, @JvmField val maxLength: Int) : FieldValue()

    /** A date as typed, and the date it parses to, or null while it doesn't parse. */
    class DateValue @JvmOverloads constructor(@JvmField var text: String?, @JvmField var date: LocalDate? = null, @JvmField val format: CardLength = CardLength.LONG) : FieldValue()

    /** A choice among the entries of a string array; a negative index means nothing is chosen. */
    class ChoiceValue(@JvmField var selectedIndex: Int, @JvmField val arrayRes: Int, @JvmField val displayValues: Int) : FieldValue()

    /** A number that is shown and not typed. */
    class ReadOnlyValue(@JvmField var value: Int) : FieldValue() {
        override fun toString(): String = value.toString()
    }
}
