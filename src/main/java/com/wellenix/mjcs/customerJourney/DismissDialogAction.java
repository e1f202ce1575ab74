/*
 * Coroutine body launched by CustomerJourneyActivity.dismissDialog on the main dispatcher. It
 * dismisses the activity's shared progress dialog when one has been created and does nothing
 * otherwise.
 */
package com.wellenix.mjcs.customerJourney;

import android.app.Dialog;

import kotlin.ResultKt;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import kotlin.Unit;
import kotlin.coroutines.Continuation;

@DebugMetadata(c = "com.wellenix.mjcs.customerJourney.CustomerJourneyActivity$dismissDialog$1", f = "CustomerJourneyActivity.kt", l = {}, m = "invokeSuspend")
public final class DismissDialogAction extends SuspendLambda implements Function2<CoroutineScope, Continuation<? super Unit>, Object> {
    public CoroutineScope scope;
    // Holds the progress dialog to dismiss; create passes it to each new instance.
    public final CustomerJourneyActivity activity;

    @Override
    public final Continuation<Unit> create(Object obj, Continuation<?> continuation) {
        DismissDialogAction dismissDialogAction = new DismissDialogAction(activity, continuation);
        dismissDialogAction.scope = (CoroutineScope) obj;
        return (Continuation<Unit>) (Continuation) dismissDialogAction;
    }

    @Override
    public final Object invoke(CoroutineScope coroutineScope, Continuation<? super Unit> continuation) {
        // Builds a fresh instance bound to the scope and runs its body immediately.
        return ((DismissDialogAction) (Object) create(coroutineScope, continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // Rethrows a failed resume result before touching the dialog.
        ResultKt.throwOnFailure(obj);
        Dialog dialog = this.activity.progressDialog;
        if (dialog != null) {
            dialog.dismiss();
        }
        return Unit.INSTANCE;
    }

    public DismissDialogAction(CustomerJourneyActivity activity, Continuation continuation) {
        super(2, continuation);
        this.activity = activity;
    }
}
