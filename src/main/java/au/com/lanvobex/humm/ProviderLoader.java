/*
 * GoogleApi client bound to the SafetyNet API with no options; the ApiExceptionMapper turns failed
 * Status results from calls made through it into ApiException.
 */
package au.com.lanvobex.humm;

import android.content.Context;

import androidx.annotation.NonNull;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApi;
import com.google.android.gms.common.api.internal.ApiExceptionMapper;
import com.google.android.gms.safetynet.SafetyNet;

public final class ProviderLoader extends GoogleApi<Api.ApiOptions.NoOptions> implements EmptyMarker {
    public ProviderLoader(@NonNull Context context) {
        super(context, SafetyNet.API, null, new ApiExceptionMapper());
    }
}
