package com.wellenix.mjcs.customerJourney;

import android.app.Dialog;

import au.com.lanvobex.humm.bb2;
import au.com.lanvobex.humm.jn2;
import au.com.lanvobex.humm.mn2;
import au.com.lanvobex.humm.mo2;
import au.com.lanvobex.humm.ps2;
import au.com.lanvobex.humm.wl2;
import au.com.lanvobex.humm.wm2;

/**
 * Coroutine body for CustomerJourneyActivity.dismissDialog. It dismisses the shared progress
 * dialog if one was ever created and does nothing otherwise.
 */
@jn2(c = "com.wellenix.mjcs.customerJourney.CustomerJourneyActivity$dismissDialog$1", f = "CustomerJourneyActivity.kt", l = {}, m = "invokeSuspend")
public final class DismissDialogAction extends mn2 implements mo2<ps2, wm2<? super wl2>, Object> {
    public ps2 scope;
    public final CustomerJourneyActivity activity;

    // Each create returns a new instance bound to the same activity and holding the given scope.
    @Override
    public final wm2<wl2> create(Object obj, wm2<?> continuation) {
        DismissDialogAction dismissDialogAction = new DismissDialogAction(activity, continuation);
        dismissDialogAction.scope = (ps2) obj;
        return (wm2<wl2>) (wm2) dismissDialogAction;
    }

    @Override
    public final Object invoke(ps2 coroutineScope, wm2<? super wl2> continuation) {
        // Runs the body at once; its result is unit.
        return ((DismissDialogAction) (Object) create(coroutineScope, continuation)).invokeSuspend(wl2.a);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        bb2.Y0(obj);
        Dialog dialog = this.activity.progressDialog;
        if (dialog != null) {
            dialog.dismiss();
        }
        return wl2.a;
    }

    public DismissDialogAction(CustomerJourneyActivity activity, wm2 continuation) {
        super(2, continuation);
        this.activity = activity;
    }
}
