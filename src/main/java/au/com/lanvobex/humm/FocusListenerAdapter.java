/*
 * Adapts a FocusHandler to View.OnFocusChangeListener, calling it on every focus change while
 * ignoring the view and whether focus was gained or lost.
 */
package au.com.lanvobex.humm;

import android.view.View;

public final class FocusListenerAdapter implements View.OnFocusChangeListener {

    public final FocusHandler callback;

    public FocusListenerAdapter(FocusHandler callback) {
        this.callback = callback;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        callback.invoke();
    }
}
