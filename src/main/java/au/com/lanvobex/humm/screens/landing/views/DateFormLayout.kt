package au.com.lanvobex.humm.screens.landing.views

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import androidx.annotation.StringRes
import androidx.core.content.res.ResourcesCompat
import au.com.lanvobex.humm.screens.shared.views.DoubleFontDateEntry
import com.google.android.material.textfield.TextInputLayout
import com.shophumm.R

/**
 * A labelled date field with its own error line, following the same error, hint and typeface
 * scheme as FormFieldLayout.
 */
class DateFormLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : TextInputLayout(context, attrs) {

    /**
     * String resource id of the field's label, shown as the hint while the field has focus.
     */
    @StringRes
    var label: Int = 0

    val field: DoubleFontDateEntry = DoubleFontDateEntry(getContext(), null)

    init {
        addView(field, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT))
    }

    /**
     * The error line is on only while an error text is set, and the hint is off while it shows.
     */
    fun updateErrorState() {
        val hasError = !error.isNullOrEmpty()
        isErrorEnabled = hasError
        isHintEnabled = !hasError
    }

    /**
     * Any error gives roboto_regular. With no error, an empty field gives proxima_nova_light and
     * a filled one roboto_medium.
     */
    fun updateTypeface() {
        val font = when {
            !error.isNullOrEmpty() -> R.font.roboto_regular
            field.text.isNullOrEmpty() -> R.font.proxima_nova_light
            else -> R.font.roboto_medium
        }
        typeface = ResourcesCompat.getFont(context, font)
    }
}
