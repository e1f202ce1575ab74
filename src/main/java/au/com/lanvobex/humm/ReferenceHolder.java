package au.com.lanvobex.humm;

import java.util.Objects;

public final class ReferenceHolder {
    public final s10 client;
    public long sequence;

    public ReferenceHolder(s10 client) {
        // A null client fails at once with a NullPointerException. sequence starts at 0.
        Objects.requireNonNull(client, "null reference");
        this.client = client;
    }
}
