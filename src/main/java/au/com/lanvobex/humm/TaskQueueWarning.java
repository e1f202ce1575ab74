package au.com.lanvobex.humm;

/**
 * Logs that queued tasks have been waiting for a long time.
 */
public final class TaskQueueWarning extends DelayedTask {
    public final AnalyticsHost app;

    public TaskQueueWarning(AnalyticsHost app, TaskHandler handler) {
        super(handler);
        this.app = app;
    }

    @Override
    public final void execute() {
        // Writes a fixed warning line to the app's log sink.
        this.app.getLogHolder().sink.writeMessage("Tasks have been queued for a long time");
    }
}
