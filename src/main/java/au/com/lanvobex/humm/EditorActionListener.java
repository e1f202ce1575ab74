package au.com.lanvobex.humm;

import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ScrollView;
import android.widget.TextView;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * The keyboard's done action on a form's last field: the form scrolls to its end (where the
 * button is) and the action runs, as the button would run it.
 */
public final class EditorActionListener implements TextView.OnEditorActionListener {
    public final ScrollView scroll;
    public final Function0<Unit> action;

    public EditorActionListener(ScrollView scroll, Function0<Unit> action) {
        this.scroll = scroll;
        this.action = action;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId != EditorInfo.IME_ACTION_DONE) {
            return false;
        }
        scroll.fullScroll(View.FOCUS_DOWN);
        action.invoke();
        return true;
    }
}
