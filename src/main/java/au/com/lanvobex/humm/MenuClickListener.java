/*
 * Runs the stored action when a menu item is clicked and returns true to mark the click as
 * handled.
 */
package au.com.lanvobex.humm;

import android.view.MenuItem;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class MenuClickListener implements MenuItem.OnMenuItemClickListener {

    public final Function0<Unit> action;

    public MenuClickListener(Function0<Unit> action) {
        this.action = action;
    }

    public boolean onMenuItemClick(MenuItem menuItem) {
        // A null menu item throws NullPointerException instead of running the action.
        if (menuItem != null) {
            action.invoke();
            return true;
        } else {
            Intrinsics.throwParameterIsNullNPE("menuItem");
            throw null;
        }
    }
}
