/*
 * Text watcher that stores the trimmed text after each edit. It counts as valid when that text is
 * non-empty and no longer than maxLength. Its other watcher callbacks do nothing, and its filter
 * method returns null.
 */
package au.com.lanvobex.humm;

import android.text.Editable;
import android.text.Spanned;

public class TextLengthWatcher implements ValidatedTextWatcher {

    public String text;
    public int maxLength;

    public TextLengthWatcher(int maxLength) {
        this.maxLength = maxLength;
    }

    @Override
    public boolean isValid() {
        // Before the first edit the text is null, so the watcher reports invalid.
        boolean require = text != null && text.length() > 0;
        // With maxLength 5, "  abc  " trims to "abc" and is valid, while whitespace alone or
        // "abcdef" is invalid.
        return require && text.length() <= maxLength;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        // In the InputFilter convention, returning null keeps the typed input unchanged.
        return null;
    }

    @Override
    public void afterTextChanged(Editable editable) {
        // Trimming here means surrounding whitespace never counts toward the length check.
        text = editable.toString().trim();
    }

    @Override
    public boolean hasValidLength() {
        return isValid();
    }

    @Override
    public String getValue() {
        // Returns the trimmed text, or null if no edit has happened yet.
        return text;
    }


}
