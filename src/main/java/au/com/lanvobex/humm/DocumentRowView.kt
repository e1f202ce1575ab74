package au.com.lanvobex.humm

import android.content.Context
import android.text.Editable
import android.text.InputFilter
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import au.com.lanvobex.humm.services.models.Capture
import org.threeten.bp.LocalDate
import org.threeten.bp.format.DateTimeFormatter

/**
 * One row of the review-after-scan form: the field's label above an entry that edits the field's
 * [FieldInput]. [bind] attaches a field, [rebind] shows its value again after the model changed it,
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
                if (!binding) onEdited(s?.toString().orEmpty())
            }
        })
    }

    fun bind(field: FieldValidator<Capture.DataKey, *>) {
        this.field = field
        label.setText(field.messageResId)
        setup(field.current as FieldInput)
        rebind()
    }

    fun rebind() {
        val input = field?.current as? FieldInput ?: return
        binding = true
        entry.setText(display(input))
        binding = false
        val errorCode = field?.errorCode ?: 0
        entry.error = if (errorCode != 0) context.getString(errorCode) else null
        updateEnabled()
    }

    fun updateEnabled() {
        entry.isEnabled = field?.dirty != true
    }

    protected open fun setup(input: FieldInput) = Unit

    protected open fun display(input: FieldInput): String = input.value.orEmpty()

    protected open fun onEdited(text: String) {
        (field?.current as? FieldInput)?.value = text
    }

    class TextRowView(context: Context) : DocumentRowView(context) {
        override fun setup(input: FieldInput) {
            val text = input as FieldInput.Text
            entry.inputType = text.inputType
            entry.filters = arrayOf(InputFilter.LengthFilter(text.maxLength))
        }
    }

    /**
     * The date is shown in the field's format and written back in the capture's form.
     */
    class DateRowView(context: Context) : DocumentRowView(context) {
        override fun display(input: FieldInput): String {
            val date = parse(input.value) ?: return input.value.orEmpty()
            return (input as FieldInput.Date).length.displayFormatter.format(date)
        }

        override fun onEdited(text: String) {
            val input = field?.current as? FieldInput.Date ?: return
            val date = try {
                if (input.length == CardLength.MEDIUM) {
                    LocalDate.parse("01/$text", CardLength.LONG.displayFormatter)
                } else {
                    LocalDate.parse(text, input.length.displayFormatter)
                }
            } catch (e: Exception) {
                null
            }
            input.value = date?.atStartOfDay()?.format(CAPTURE) ?: text
        }

        companion object {
            val CAPTURE: DateTimeFormatter = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss'Z'")

            fun parse(value: String?): LocalDate? =
                try { LocalDate.parse(value.orEmpty(), CAPTURE) } catch (e: Exception) { null }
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

        override fun setup(input: FieldInput) {
            val choice = input as FieldInput.Choice
            val values = resources.getStringArray(choice.values)
            val labels = resources.getStringArray(choice.labels).toList()
            if (choice.value == null && choice.index in values.indices) choice.value = values[choice.index]
            FormEncoder.setupDropdown(entry, labels)
        }

        override fun display(input: FieldInput): String {
            val choice = input as FieldInput.Choice
            val values = resources.getStringArray(choice.values)
            val labels = resources.getStringArray(choice.labels)
            val index = values.indexOf(choice.value)
            return if (index in labels.indices) labels[index] else choice.value.orEmpty()
        }

        override fun onEdited(text: String) {
            val choice = field?.current as? FieldInput.Choice ?: return
            val values = resources.getStringArray(choice.values)
            val index = resources.getStringArray(choice.labels).indexOf(text)
            choice.index = index
            choice.value = if (index in values.indices) values[index] else text
            callback?.onValueChanged(field?.value, choice.value.orEmpty())
        }
    }
}
