package au.com.lanvobex.humm.screens.landing.views

import android.content.Context
import android.text.InputFilter
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatEditText

/**
 * Entry field for a one-time code. The code is complete once the field holds as many characters
 * as its android:maxLength allows, or [DEFAULT_LENGTH] when the layout sets no limit.
 */
class OtcEntryView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : AppCompatEditText(context, attrs) {

    /**
     * The number of characters a complete code has.
     */
    val codeLength: Int
        get() = filters.filterIsInstance<InputFilter.LengthFilter>().firstOrNull()?.max ?: DEFAULT_LENGTH

    fun isFull(): Boolean = (text?.length ?: 0) >= codeLength

    companion object {
        const val DEFAULT_LENGTH = 6
    }
}
