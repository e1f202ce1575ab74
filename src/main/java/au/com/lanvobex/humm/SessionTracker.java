package au.com.lanvobex.humm;

/**
 * The session side of an ActivityLifecycleTracker (owner): a pause marks the stored paused flag.
 */
public final class SessionTracker {
    public final ActivityLifecycleTracker owner;

    public SessionTracker(ActivityLifecycleTracker owner) {
        this.owner = owner;
    }
}
