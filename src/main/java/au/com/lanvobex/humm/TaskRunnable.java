package au.com.lanvobex.humm;

/**
 * When run, calls clearCanAddResponse() on the wrapped view model, on the executing thread.
 */
public final class TaskRunnable implements Runnable {

  public final TaskCollector viewModel;

  public TaskRunnable(
      TaskCollector viewModel) {
    this.viewModel = viewModel;
  }

  @Override
  public final void run() {
    this.viewModel.clearCanAddResponse();
  }
}
