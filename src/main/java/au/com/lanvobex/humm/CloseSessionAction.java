/*
 * Wraps one UploadResultFragment as a Kotlin Function0, so code that expects a no-argument
 * callback can end that fragment's session. The fragment is fixed at construction, and its view
 * model is looked up on each call.
 */
package au.com.lanvobex.humm;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class CloseSessionAction extends Lambda<Unit> implements Function0<Unit> {
    public final UploadResultFragment fragment;

    public CloseSessionAction(UploadResultFragment fragment) {
        super(0);
        this.fragment = fragment;
    }

    /**
     * Closes the session on the fragment's view model, then returns Unit.INSTANCE.
     */
    @Override
    public Unit invoke() {
        fragment.getViewModel().closeSession();
        return Unit.INSTANCE;
    }
}
