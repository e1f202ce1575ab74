/*
 * Retrofit callback for the login made before a liveness upload. On success the token is stored
 * and also passed directly to the upload; on any failure the listener gets a code and a message
 * instead.
 */
package au.com.lanvobex.humm;

import com.renvovo.idscan.bento.enterprice.ResponseLogin;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Keeps the token of a login in the service's credentials, then sends the waiting liveness request.
 */
public final class LoginCallback implements Callback<ResponseLogin> {
    public final EnterpriseConfig service;
    public final LivenessRequest request;
    /**
     * Passed on unchanged to uploadLiveness.
     */
    public final boolean retried;
    public final ServerResponseListener listener;

    public LoginCallback(EnterpriseConfig service, LivenessRequest request, boolean retried, ServerResponseListener listener) {
        this.service = service;
        this.request = request;
        this.retried = retried;
        this.listener = listener;
    }

    @Override
    public void onResponse(Call<ResponseLogin> call, Response<ResponseLogin> response) {
        ResponseLogin login = response.body();
        // A successful HTTP status alone is not enough: a missing body or token also goes to
        // onError with the HTTP code.
        if (response.isSuccessful() && login != null && login.getToken() != null) {
            service.credentials.setToken_2(login.getToken());
            service.uploadLiveness(login.getToken(), request, retried, listener);
        } else {
            listener.onError(response.code(), response.message());
        }
    }

    @Override
    public void onFailure(Call<ResponseLogin> call, Throwable t) {
        // With no HTTP response, the code comes from EnterpriseConfig.errorCode, and
        // String.valueOf turns a null message into "null".
        listener.onError(EnterpriseConfig.errorCode(t), String.valueOf(t.getMessage()));
    }
}
