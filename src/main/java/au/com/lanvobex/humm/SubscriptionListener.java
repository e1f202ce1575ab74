package au.com.lanvobex.humm;

import android.media.browse.MediaBrowser;
import android.os.Bundle;

import java.util.List;

/**
 * Receives a media browser subscription's results with the options they were loaded for.
 */
public interface SubscriptionListener {
    void onChildrenLoaded(String parentId, List<MediaBrowser.MediaItem> children, Bundle options);

    void onError(String parentId, Bundle options);
}
