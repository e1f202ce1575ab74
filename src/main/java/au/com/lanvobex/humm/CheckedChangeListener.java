/*
 * Forwards a button's check-state changes to a callback, but only while that button is pressed, so
 * state set from code without a press is ignored.
 */
package au.com.lanvobex.humm;

import android.widget.CompoundButton;
import kotlin.jvm.functions.Function1;

public final class CheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
    public final CompoundButton button;
    public final Function1 callback;

    @Override
    public final void onCheckedChanged(CompoundButton v, boolean isChecked) {
        // Only react when the user is pressing the button.
        if (button.isPressed()) {
            // The new checked state is passed boxed as a Boolean.
            callback.invoke(isChecked);
        }
    }

    public CheckedChangeListener(CompoundButton button, Function1 callback) {
        this.button = button;
        this.callback = callback;
    }
}
