/*
 * Forwards each run call to the perform method of the owner's delegate, keeping the owner and an
 * enabled flag.
 */
package au.com.lanvobex.humm;

public final class ActionRunnable implements Runnable {

    public final ActionOwner owner;
    public final boolean enabled;

    public ActionRunnable(ActionOwner owner, boolean enabled) {
        this.owner = owner;
        this.enabled = enabled;
    }

    @Override
    public final void run() {
        owner.delegate.perform();
    }
}
