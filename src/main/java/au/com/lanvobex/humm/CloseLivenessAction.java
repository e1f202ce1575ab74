package au.com.lanvobex.humm;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/**
 * The close button of the liveness step's session screen: the step is cancelled.
 */
public final class CloseLivenessAction extends Lambda<Unit> implements Function0<Unit> {
    public final UploadResultFragment fragment;

    public CloseLivenessAction(UploadResultFragment fragment) {
        super(0);
        this.fragment = fragment;
    }

    @Override
    public Unit invoke() {
        fragment.getViewModel().onProgressOverlayCancel();
        return Unit.INSTANCE;
    }
}
