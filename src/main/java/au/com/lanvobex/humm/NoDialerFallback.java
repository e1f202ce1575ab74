/*
 * Shows the no-dialer error string from resources as a toast on the stored context.
 * DialerLauncher.dial passes one to startIfExported to run when no exported activity can handle
 * the dial intent.
 */
package au.com.lanvobex.humm;

import android.content.Context;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class NoDialerFallback extends Lambda implements Function0 {
    public final Context context;

    @Override
    public Object invoke() {
        Context ctx = context;
        String string = ctx.getString(com.shophumm.R.string.label_no_dialer_error);
        Intrinsics.checkExpressionValueIsNotNull(string, "context.getString(R.string.label_no_dialer_error)");
        ViewExtensionsKt.showToast(ctx, string);
        return Unit.INSTANCE;
    }

    public NoDialerFallback(Context context) {
        super(0);
        this.context = context;
    }
}
