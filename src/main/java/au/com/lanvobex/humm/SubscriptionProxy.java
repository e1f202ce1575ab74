package au.com.lanvobex.humm;

import android.media.browse.MediaBrowser;

/**
 * A framework subscription callback that hands what it receives on to a listener.
 */
public class SubscriptionProxy<T extends SubscriptionListener> extends MediaBrowser.SubscriptionCallback {
    protected final T listener;

    public SubscriptionProxy(T listener) {
        this.listener = listener;
    }
}
