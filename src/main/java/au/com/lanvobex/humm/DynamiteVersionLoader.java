/*
 * Passes the two version lookups for a named Dynamite module straight to DynamiteModule's static
 * getLocalVersion and zza methods, with no logic of its own.
 */
package au.com.lanvobex.humm;

import android.content.Context;

import com.google.android.gms.dynamite.DynamiteModule;

public final class DynamiteVersionLoader implements DynamiteModule.VersionPolicy.IVersions {

    @Override
    public final int zzb(Context context, String name) {
        return DynamiteModule.getLocalVersion(context, name);
    }

    @Override
    public final int zza(Context context, String name, boolean flag) throws DynamiteModule.LoadingException {
        return DynamiteModule.zza(context, name, flag);
    }
}
