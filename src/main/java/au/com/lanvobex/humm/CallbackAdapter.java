package au.com.lanvobex.humm;

import com.google.android.gms.tasks.TaskCompletionSource;

/**
 * The answer to a call that returns nothing but success or an error (cancelDownloads). token is
 * the request's opaque payload, kept as given (null when there is none).
 */
public class CallbackAdapter<T> extends ServiceCallback<T> {

    public final byte[] token;

    public CallbackAdapter(CookieStore2 owner, TaskCompletionSource<T> completion, byte[] token) {
        super(owner, completion);
        this.token = token;
    }
}
