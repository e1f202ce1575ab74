/*
 * Abstract session description: an int code plus an optional title and subtitle.
 */
package au.com.lanvobex.humm;

import androidx.annotation.Nullable;

public abstract class SessionInfo {
    @Nullable
    public abstract String getTitle();

    public abstract int getCode();

    @Nullable
    public abstract String getSubtitle();
}
