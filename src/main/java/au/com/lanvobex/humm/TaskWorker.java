package au.com.lanvobex.humm;

/**
 * The measurement host's worker: begin and end bracket a session of work; active tells whether
 * one is open.
 */
public final class TaskWorker {
    public boolean active;

    public final synchronized void begin() {
        active = true;
    }

    public final synchronized void end() {
        active = false;
    }
}
