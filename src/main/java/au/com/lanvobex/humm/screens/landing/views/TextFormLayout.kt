package au.com.lanvobex.humm.screens.landing.views

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import au.com.lanvobex.humm.TextFieldConfigurator
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout

/**
 * A labelled text field with its own error line. The layout builds its [field] and hands the
 * field attributes set on it in XML (focusable, focusableInTouchMode, nextFocusDown, singleLine,
 * maxLength, inputType) to TextFieldConfigurator. A validator bound with [bindValidator] decides
 * the error that [refreshError] shows.
 */
class TextFormLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : TextInputLayout(context, attrs) {

    /**
     * Id of the view that should take focus after this field (android:nextFocusDown); View.NO_ID
     * for none.
     */
    @JvmField
    var nextFocusId: Int = View.NO_ID

    val field: EditText = TextInputEditText(getContext())

    private var validator: (() -> Int)? = null

    init {
        addView(field, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT))
        context.obtainStyledAttributes(attrs, FIELD_ATTRS).apply {
            TextFieldConfigurator(this@TextFormLayout).invoke(this)
            recycle()
        }
    }

    /**
     * Every text change is handed to [onChange]. The validator returns a string resource id for
     * the current error, or 0 when the value is valid. An error already shown is re-checked on
     * each change, so it clears as soon as the value is fixed.
     */
    fun bindValidator(validator: () -> Int, onChange: (String) -> Unit) {
        this.validator = validator
        field.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit

            override fun afterTextChanged(s: Editable?) {
                onChange(s?.toString() ?: "")
                if (error != null) {
                    refreshError()
                }
            }
        })
    }

    /**
     * Shows the bound validator's current error, or clears it. Without a validator the field is
     * always valid.
     */
    fun refreshError() {
        val message = validator?.invoke() ?: 0
        error = if (message != 0) context.getString(message) else null
    }

    companion object {
        /**
         * In ascending id order, as obtainStyledAttributes needs; TextFieldConfigurator reads
         * them by these indexes.
         */
        @Suppress("DEPRECATION")
        private val FIELD_ATTRS = intArrayOf(
            android.R.attr.focusable,
            android.R.attr.focusableInTouchMode,
            android.R.attr.nextFocusDown,
            android.R.attr.singleLine,
            android.R.attr.maxLength,
            android.R.attr.inputType
        )
    }
}
