package au.com.lanvobex.humm;

/**
 * When run, calls clearCanAddResponse() on the wrapped task, on the executing thread.
 */
public final class TaskRunnable implements Runnable {

  public final TaskCollector task;

  public TaskRunnable(
      TaskCollector task) {
    this.task = task;
  }

  @Override
  public final void run() {
    this.task.clearCanAddResponse();
  }
}
