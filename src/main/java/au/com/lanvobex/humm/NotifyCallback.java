package au.com.lanvobex.humm;

import com.google.android.gms.tasks.TaskCompletionSource;

/**
 * The answer to notifyModuleCompleted (ModuleNotifyRetryCallback retries on error).
 */
public class NotifyCallback<T> extends ServiceCallback<T> {

    public NotifyCallback(CookieStore2 owner, TaskCompletionSource<T> completion) {
        super(owner, completion);
    }
}
