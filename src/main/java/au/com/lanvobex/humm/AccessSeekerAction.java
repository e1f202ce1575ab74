/*
 * Function object that takes a CaptureConsentViewModel.CaptureDetails, copies the boolean captured
 * at construction into its accessSeekerAccepted field, and returns Unit.
 */
package au.com.lanvobex.humm;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class AccessSeekerAction extends Lambda implements Function1  {
    public final boolean flag;

    @Override
    public Object invoke(Object arg) {
        CaptureConsentViewModel.CaptureDetails it = (CaptureConsentViewModel.CaptureDetails)arg;
        // A null argument never reaches the assignment; the helper is called, and the following
        // throw null still ends the call.
        if (it == null) {
            Intrinsics.throwParameterIsNullException("it");
            throw null;
        } else {
            it.accessSeekerAccepted = this.flag;
            return Unit.INSTANCE;
        }
    }

    public AccessSeekerAction(boolean flag) {
        super(1);
        this.flag = flag;
    }
}
