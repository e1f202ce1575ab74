package au.com.lanvobex.humm.screens.landing.views

import android.content.Context
import android.text.InputFilter
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatEditText

/**
 * Entry field for a PIN. The PIN is complete once the field holds as many digits as its
 * android:maxLength allows, or [DEFAULT_LENGTH] when the layout sets no limit.
 */
class PinEntryView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : AppCompatEditText(context, attrs) {

    /**
     * The number of digits a complete PIN has.
     */
    val pinLength: Int
        get() = filters.filterIsInstance<InputFilter.LengthFilter>().firstOrNull()?.max ?: DEFAULT_LENGTH

    fun isFull(): Boolean = (text?.length ?: 0) >= pinLength

    companion object {
        const val DEFAULT_LENGTH = 4
    }
}
