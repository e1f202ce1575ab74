package au.com.lanvobex.humm;

import android.os.RemoteException;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.internal.BaseImplementation;

/**
 * A Play services call (Play services' ApiMethodImpl) under the names this package's calls
 * override: execute runs the call on the connected client and createResult gives the result of a
 * call that failed with a status.
 */
public abstract class ApiRequest<R extends Result, A extends Api.AnyClient> extends BaseImplementation.ApiMethodImpl<R, A> {

    protected ApiRequest(Api<?> api, GoogleApiClient client) {
        super(api, client);
    }

    public abstract Result createResult(Status status);

    public abstract void execute(Api.AnyClient client) throws RemoteException;

    @Override
    @SuppressWarnings("unchecked")
    protected final R createFailedResult(Status status) {
        return (R) createResult(status);
    }

    @Override
    protected final void doExecute(A client) throws RemoteException {
        execute(client);
    }
}
