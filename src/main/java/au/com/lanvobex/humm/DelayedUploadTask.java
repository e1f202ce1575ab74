package au.com.lanvobex.humm;

public final class DelayedUploadTask extends DelayedTask
{
    public final UploadManager uploader;
    public final Measurement task;

    @Override
    public final void execute()
    {
        // The uploader is reset before the task starts, so every delayed run begins from that
        // reset state.
        uploader.reset();
        uploader.getLogger().info.log("Starting upload from DelayedRunnable");
        task.start();
    }

    public DelayedUploadTask(UploadManager uploader, TaskHandler handler, Measurement task)
    {
        super(handler);
        this.uploader = uploader;
        this.task = task;
    }
}
