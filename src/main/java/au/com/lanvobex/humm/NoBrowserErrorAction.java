/*
 * A zero-argument Kotlin function object that shows the no-browser error string as a toast in the
 * held context and returns Unit.
 */
package au.com.lanvobex.humm;

import android.content.Context;

import com.shophumm.R;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class NoBrowserErrorAction extends Lambda implements Function0 {
    public final Context context;

    @Override
    public Object invoke() {
        Context context = this.context;
        String message = context.getString(R.string.label_no_browser_error);
        Intrinsics.checkExpressionValueIsNotNull(message, "context.getString(R.string.label_no_browser_error)");
        ViewExtensionsKt.showToast(context, message);
        return Unit.INSTANCE;
    }

    public NoBrowserErrorAction(Context context) {
        // Arity 0 matches Function0, since invoke takes no arguments.
        super(0);
        this.context = context;
    }
}
