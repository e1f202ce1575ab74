package au.com.lanvobex.humm;

/**
 * Owns the action an ActionRunnable performs when it runs.
 */
public class ActionOwner {
    public final Delegate delegate;

    public ActionOwner(Delegate delegate) {
        this.delegate = delegate;
    }

    /**
     * The action itself.
     */
    public interface Delegate {
        void perform();
    }
}
