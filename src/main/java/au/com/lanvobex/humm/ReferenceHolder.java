/*
 * Holds a GoogleApiClient that must be non-null, failing at once with NullPointerException
 * otherwise, alongside a mutable long sequence that starts at zero.
 */
package au.com.lanvobex.humm;

import com.google.android.gms.common.api.GoogleApiClient;
import java.util.Objects;

public final class ReferenceHolder {
    public final GoogleApiClient client;
    public long sequence;

    public ReferenceHolder(GoogleApiClient client) {
        Objects.requireNonNull(client, "null reference");
        this.client = client;
    }
}
