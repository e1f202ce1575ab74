package au.com.lanvobex.humm

import android.text.InputType
import androidx.annotation.ArrayRes

/**
 * The kinds of field on the review-after-scan form ([CaptureConsentViewModel]): free text, a date
 * (held as "yyyy-MM-dd'T'HH:mm:ss'Z'") and a choice from a resource array. Each row of the form
 * (DocumentRowView) edits one of these.
 */
sealed class FieldInput : FieldValue {

    /**
     * Text of at most [maxLength] characters, typed with [inputType]. Mask bit 2 selects the
     * default input type (capitalised words).
     */
    class Text(override var value: String?, val inputType: Int, val maxLength: Int) : FieldInput() {
        constructor(value: String?, inputType: Int, maxLength: Int, mask: Int) :
            this(value, if (mask and 2 != 0) DEFAULT_TEXT else inputType, maxLength)

        companion object {
            const val DEFAULT_TEXT = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_CAP_WORDS
        }
    }

    /**
     * A date shown in [length]'s format. Mask bits 2 and 4 select the defaults (the long format,
     * no flags).
     */
    class Date(override var value: String?, var length: CardLength, val flags: Int) : FieldInput() {
        constructor(value: String?, length: CardLength?, flags: Int, mask: Int) :
            this(value, if (mask and 2 != 0 || length == null) CardLength.LONG else length, if (mask and 4 != 0) 0 else flags)
    }

    /**
     * One of [values] (shown as the matching entry of [labels]); [index] is the stored value's
     * position, -1 when it is none of them.
     */
    class Choice(var index: Int, @ArrayRes val values: Int, @ArrayRes val labels: Int) : FieldInput() {
        override var value: String? = null
    }
}
