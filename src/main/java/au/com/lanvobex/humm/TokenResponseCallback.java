/*
 * Retrofit callback for a login: a token from a successful response is stored and used to request
 * the journey; otherwise the HTTP code and message, or a code derived from the thrown error, go to
 * the service's journey listener when one is set.
 */
package au.com.lanvobex.humm;

import com.renvovo.idscan.bento.enterprice.ResponseLogin;
import com.renvovo.idscan.bento.enterprice.listeners.OnGetJourneyListener;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Keeps the token of a login in the service's credentials, then asks for the journey; failures go
 * to the service's getJourneyListener.
 */
public final class TokenResponseCallback implements Callback<ResponseLogin> {
    public final EnterpriseConfig service;
    public final String journeyId;

    public TokenResponseCallback(EnterpriseConfig service, String journeyId) {
        this.service = service;
        this.journeyId = journeyId;
    }

    @Override
    public void onResponse(Call<ResponseLogin> call, Response<ResponseLogin> response) {
        ResponseLogin login = response.body();
        // A 2xx status alone is not enough; a missing body or token is treated as a failure as
        // well.
        if (response.isSuccessful() && login != null && login.getToken() != null) {
            service.credentials.setToken_2(login.getToken());
            service.getJourney(login.getToken(), journeyId);
            return;
        }
        OnGetJourneyListener listener = service.getJourneyListener;
        if (listener != null) {
            listener.onError(response.code(), response.message());
        }
    }

    @Override
    public void onFailure(Call<ResponseLogin> call, Throwable t) {
        OnGetJourneyListener listener = service.getJourneyListener;
        if (listener != null) {
            // String.valueOf passes a null message on as the text "null" rather than null.
            listener.onError(EnterpriseConfig.errorCode(t), String.valueOf(t.getMessage()));
        }
    }
}
