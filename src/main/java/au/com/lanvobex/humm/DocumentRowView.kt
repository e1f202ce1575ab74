package au.com.lanvobex.humm

import android.content.Context
import android.text.Editable
import android.text.InputFilter
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import au.com.lanvobex.humm.services.models.Capture
import org.threeten.bp.LocalDate

/**
 * One row of the review-after-scan form: the field's label above an entry that edits the field's
 * [FieldValue]. [bind] attaches a field, [rebind] shows its value again after the model changed it,
 * [updateEnabled] follows the field's dirty flag (set while the form is being sent).
 */
abstract class DocumentRowView(context: Context) : LinearLayout(context) {
    protected val label = TextView(context)
    protected val entry = EditText(context)
    protected var field: FieldValidator<Capture.DataKey, *>? = null
    private var binding = false

    init {
        orientation = VERTICAL
        addView(label)
        addView(entry)
        entry.addTextChangedListener(object : TextWatcherAdapter() {
            override fun afterTextChanged(s: Editable?) {
                if (binding) return
                onEdited(s?.toString().orEmpty())
                // The row shows the error its field has now.
                field?.validate()
                showError()
            }
        })
    }

    fun bind(field: FieldValidator<Capture.DataKey, *>) {
        this.field = field
        label.setText(field.messageResId)
        // Setting the entry's input type puts its (still empty) text again: no edit to report.
        binding = true
        field.current?.let { setup(it) }
        binding = false
        rebind()
    }

    fun rebind() {
        val value = field?.current ?: return
        binding = true
        entry.setText(display(value))
        binding = false
        showError()
        updateEnabled()
    }

    private fun showError() {
        val errorCode = field?.errorCode ?: 0
        entry.error = if (errorCode != 0) context.getString(errorCode) else null
    }

    fun updateEnabled() {
        entry.isEnabled = field?.dirty != true
    }

    protected open fun setup(value: FieldValue) = Unit

    protected open fun display(value: FieldValue): String = value.captureText(resources)

    protected open fun onEdited(text: String) {
        field?.current?.let { setText(it, text) }
    }

    class TextRowView(context: Context) : DocumentRowView(context) {
        override fun setup(value: FieldValue) {
            val text = value as? FieldValue.TextValue ?: return
            entry.inputType = text.inputType
            entry.filters = arrayOf(InputFilter.LengthFilter(text.maxLength))
        }
    }

    /**
     * The date is shown as dd/MM/yyyy and kept as the capture's date.
     */
    class DateRowView(context: Context) : DocumentRowView(context) {
        override fun display(value: FieldValue): String {
            val date = (value as? FieldValue.DateValue)?.date ?: return value.captureText(resources)
            return CardLength.LONG.displayFormatter.format(date)
        }

        companion object {
            @JvmStatic
            fun parse(text: String?): LocalDate? = parseCaptureDate(text)
        }
    }

    /**
     * A choice: a tap opens the list of labels; the pick is stored and reported to [callback].
     */
    class CallbackRowView(context: Context) : DocumentRowView(context) {
        var callback: ValueChangeListener? = null

        interface ValueChangeListener {
            fun onValueChanged(value: Any?, text: String)
        }

        override fun setup(value: FieldValue) {
            val choice = value as? FieldValue.ChoiceValue ?: return
            FormEncoder.setupDropdown(entry, resources.getStringArray(choice.displayValues).toList())
        }

        override fun display(value: FieldValue): String {
            val choice = value as? FieldValue.ChoiceValue ?: return value.captureText(resources)
            return resources.getStringArray(choice.displayValues).getOrNull(choice.selectedIndex).orEmpty()
        }

        override fun onEdited(text: String) {
            val choice = field?.current as? FieldValue.ChoiceValue ?: return
            choice.selectedIndex = resources.getStringArray(choice.displayValues).indexOf(text)
            callback?.onValueChanged(field?.value, choice.captureText(resources))
        }
    }
}
