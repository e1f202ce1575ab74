package au.com.lanvobex.humm.screens.landing.views

import android.content.Context
import android.text.Editable
import android.text.InputFilter
import android.text.InputType
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout

/**
 * A labelled text field with its own error line. The layout builds its [field]; a validator bound
 * with [bindValidator] decides the error that [refreshError] shows.
 */
class TextFormLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : TextInputLayout(context, attrs) {

    /**
     * Id of the view that should take focus after this field; View.NO_ID for none.
     */
    @JvmField
    var nextFocusId: Int = View.NO_ID

    /**
     * Single-line text, capitalised by word and at most 250 characters until configured
     * otherwise.
     */
    val field: EditText = TextInputEditText(getContext()).apply {
        inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_CAP_WORDS
        filters = arrayOf(InputFilter.LengthFilter(250))
        setSingleLine()
    }

    private var validator: (() -> Int)? = null

    init {
        addView(field, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT))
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
}
