/*
 * A success continuation that discards the fetch response and returns an already completed task
 * whose result is null.
 */
package au.com.lanvobex.humm;

import com.google.android.gms.tasks.SuccessContinuation;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public final class NullTaskConverter implements SuccessContinuation {

    public static final NullTaskConverter INSTANCE = new NullTaskConverter();

    @Override
    public Task then(Object obj) {
        // A value that is not a FetchHandler.Response fails this cast with a ClassCastException.
        FetchHandler.Response response = (FetchHandler.Response) obj;
        return Tasks.forResult(null);
    }
}
