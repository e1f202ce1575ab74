package au.com.lanvobex.humm;

import android.content.Context;

import com.google.android.gms.common.internal.GmsClientSupervisor;

/**
 * Where a Play services client gets the supervisor that binds it to its service.
 */
public final class ServiceSettings {
    private ServiceSettings() {
    }

    public static GmsClientSupervisor forContext(Context context) {
        return GmsClientSupervisor.getInstance(context);
    }
}
