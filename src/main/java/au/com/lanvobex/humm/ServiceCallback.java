package au.com.lanvobex.humm;

import android.os.Bundle;

import com.google.android.gms.tasks.TaskCompletionSource;

/**
 * An answer from the asset-module service to one CookieStore2 call. Any answer ends the call's
 * binding; an error fails the call's task with the service's error code.
 */
public class ServiceCallback<T> {

    public final CookieStore2 owner;

    public final TaskCompletionSource<T> completion;

    public ServiceCallback(CookieStore2 owner, TaskCompletionSource<T> completion) {
        this.owner = owner;
        this.completion = completion;
    }

    public void handleResult(Bundle result, Bundle extras) {
        owner.connection.close();
        CookieStore2.logger.log(4, "onResult", new Object[0]);
    }

    public void onError(Bundle bundle) {
        owner.connection.close();
        int errorCode = bundle.getInt("error_code");
        CookieStore2.logger.log(6, "onError(%d)", new Object[]{errorCode});
        completion.trySetException(new IllegalStateException("Asset module service error " + errorCode));
    }
}
