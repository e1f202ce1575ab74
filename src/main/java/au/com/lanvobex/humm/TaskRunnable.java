package au.com.lanvobex.humm;

/**
 * When run, calls dispatch() on the wrapped task, on the executing thread.
 */
public final class TaskRunnable implements Runnable {

  public final TaskDispatcher task;

  public TaskRunnable(
      TaskDispatcher task) {
    this.task = task;
  }

  @Override
  public final void run() {
    this.task.dispatch();
  }
}
