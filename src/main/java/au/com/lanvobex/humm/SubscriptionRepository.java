package au.com.lanvobex.humm;

/**
 * The step of ExtractorLooper that checks a pack's slices against the file store.
 */
public final class SubscriptionRepository {
    public final SessionStore store;

    public SubscriptionRepository(SessionStore store) {
        this.store = store;
    }
}
