/*
 * Logs the HTTP status through EnterpriseConfig.log and turns each Retrofit result into exactly
 * one ServerVersionCallback call: onSuccess only for a successful response with a body, onError
 * otherwise.
 */
package au.com.lanvobex.humm;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Hands the server-version answer of EnterpriseConfig.mEnterpriseAPI to a ServerVersionCallback.
 */
public final class ServerVersionResponseCallback implements Callback<ServerVersionInfo> {
    public final EnterpriseConfig service;
    public final ServerVersionCallback callback;

    public ServerVersionResponseCallback(EnterpriseConfig service, ServerVersionCallback callback) {
        this.service = service;
        this.callback = callback;
    }

    @Override
    public void onResponse(Call<ServerVersionInfo> call, Response<ServerVersionInfo> response) {
        service.log("serverVersion -> " + response.code());
        // A successful status with no body, e.g. 204, goes to onError with that code.
        if (response.isSuccessful() && response.body() != null) {
            callback.onSuccess(response.body());
        } else {
            callback.onError(response.code(), response.message());
        }
    }

    @Override
    public void onFailure(Call<ServerVersionInfo> call, Throwable t) {
        // A transport failure has no HTTP code, so EnterpriseConfig.errorCode derives one from the
        // throwable; a null message arrives as "null".
        callback.onError(EnterpriseConfig.errorCode(t), String.valueOf(t.getMessage()));
    }
}
