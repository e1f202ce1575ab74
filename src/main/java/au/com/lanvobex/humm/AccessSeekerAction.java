package au.com.lanvobex.humm;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

/**
 * Sets accessSeekerAccepted on the given details to the fixed flag.
 */
public final class AccessSeekerAction extends Lambda<Unit> implements Function1<FormState.DocumentDetails, Unit>  {
    public final boolean flag;

    @Override
    public Object invoke(Object arg) {
        FormState.DocumentDetails it = (FormState.DocumentDetails)arg;
        // A null argument never reaches the assignment; it ends in a throw.
        if (it == null) {
            Intrinsics.g("it");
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
