/*
 * Forwards media-browser subscription results to the SubscriptionListener held by
 * SubscriptionProxy. Before passing each Bundle on, it sets the bundle's class loader.
 */
package au.com.lanvobex.humm;

import android.media.browse.MediaBrowser;
import android.os.Bundle;
import android.support.v4.media.session.MediaSessionCompat;

import androidx.annotation.NonNull;

import java.util.List;

public class MediaBrowserCallback<T extends SubscriptionListener> extends SubscriptionProxy<T> {
    public MediaBrowserCallback(final T t) {
        super(t);
    }

    @Override
    public void onChildrenLoaded(@NonNull final String s, final List<MediaBrowser.MediaItem> list, @NonNull final Bundle bundle) {
        // The class loader is set before the listener reads the bundle, so Parcelable extras of
        // app-defined classes can be unmarshalled.
        MediaSessionCompat.ensureClassLoader(bundle);
        ((SubscriptionListener)super.listener).onChildrenLoaded(s, list, bundle);
    }

    @Override
    public void onError(@NonNull final String s, @NonNull final Bundle bundle) {
        MediaSessionCompat.ensureClassLoader(bundle);
        ((SubscriptionListener)super.listener).onError(s, bundle);
    }
}
