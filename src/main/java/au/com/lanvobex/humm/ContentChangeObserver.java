/*
 * Marks the shared content state as changed on every content-change notification, whether or not
 * the change was its own.
 */
package au.com.lanvobex.humm;

import android.database.ContentObserver;

public final class ContentChangeObserver extends ContentObserver {
    @Override
    public final void onChange(boolean selfChange) {
        ContentState.changed.set(true);
    }

    public ContentChangeObserver() {
        super(null);
    }
}
