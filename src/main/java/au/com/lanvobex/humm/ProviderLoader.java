package au.com.lanvobex.humm;

import android.content.Context;

import androidx.annotation.NonNull;

public final class ProviderLoader extends vx<Object> implements cx {
    public ProviderLoader(@NonNull Context context) {
        // Only the context varies; the other constructor arguments are fixed here.
        super(context, ax.o, null, new ey());
    }
}
