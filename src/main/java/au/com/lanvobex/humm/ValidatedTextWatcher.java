package au.com.lanvobex.humm;

import android.text.InputFilter;
import android.text.TextWatcher;

/**
 * The interface Validated text watcher.
 */
public interface ValidatedTextWatcher extends InputFilter, TextWatcher {

    /**
     * Is valid boolean.
     *
     * @return the boolean
     */
    boolean isValid();

    /**
     * Has error boolean.
     *
     * @return the boolean
     */
    boolean hasValidLength();

    /**
     * Gets value.
     *
     * @return the value
     */
    String getValue();
}
