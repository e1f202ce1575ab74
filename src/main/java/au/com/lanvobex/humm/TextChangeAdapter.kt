package au.com.lanvobex.humm

import android.text.Editable
import android.text.TextWatcher

/**
 * Passes the field's whole text to onChange after every edit; the before and on hooks do nothing.
 */
class TextChangeAdapter(private val onChange: (String) -> Unit) : TextWatcher {

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
    }

    override fun afterTextChanged(s: Editable?) {
        onChange(s?.toString() ?: "")
    }
}
