/*
 * Runs the given action when a TextView's soft keyboard fires the Done action.
 */
package au.com.lanvobex.humm;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public class EditorDoneListener implements TextView.OnEditorActionListener {
    public final Function0<Unit> action;

    public EditorDoneListener(Function0<Unit> action) {
        this.action = action;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Returning true consumes the Done event; any other action id returns false so the
        // TextView's default handling still runs.
        if(actionId == EditorInfo.IME_ACTION_DONE) {
            action.invoke();
            return true;
        }

        return false;
    }
}
