package au.com.lanvobex.humm;

import android.content.Context;
import android.os.Looper;

public final class ApiClientBuilder extends ApiBuilder.a {
    @Override // au.com.lanvobex.humm.ApiBuilder.a
    public final ApiBuilder.f a(Context context, Looper looper, vz settings, Object options, ApiCallback.a connectionCallbacks, ApiCallback.b failureCallbacks) {
        throw new NoSuchMethodError();
    }
}
