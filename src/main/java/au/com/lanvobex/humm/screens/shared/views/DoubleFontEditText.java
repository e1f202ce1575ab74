/*
 * A text field of the entry screens (mobile, password, name, e-mail and document numbers). Callers
 * use it as a plain EditText: text, listeners, enabled state and the editor action.
 */
package au.com.lanvobex.humm.screens.shared.views;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * An EditText for the entry forms; the fonts come from the layout and theme.
 */
public class DoubleFontEditText extends AppCompatEditText {

    public DoubleFontEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
