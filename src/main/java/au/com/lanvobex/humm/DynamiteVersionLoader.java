/*
 * Passes the two version lookups for a named Dynamite module straight to DynamiteModule's static a
 * and d methods, with no logic of its own.
 */
package au.com.lanvobex.humm;

import android.content.Context;

import com.google.android.gms.dynamite.DynamiteModule;

public final class DynamiteVersionLoader implements DynamiteModule.b.b_2 {

    @Override
    public final int a(Context context, String name) {
        return DynamiteModule.a(context, name);
    }

    @Override
    public final int b(Context context, String name, boolean flag) throws DynamiteModule.a {
        return DynamiteModule.d(context, name, flag);
    }
}
