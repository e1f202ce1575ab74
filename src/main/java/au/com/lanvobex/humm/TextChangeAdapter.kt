package au.com.lanvobex.humm

import android.text.Editable
import android.text.TextWatcher

/**
 * Passes the field's whole text to onChange on every edit (from onTextChanged, the hook DebouncingTextWatcher
 * delays); the before and after hooks do nothing.
 */
class TextChangeAdapter(private val onChange: (String) -> Unit) : TextWatcher {

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        onChange(s?.toString() ?: "")
    }

    override fun afterTextChanged(s: Editable?) {
    }
}
