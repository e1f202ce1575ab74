/*
 * A coroutine body that shows the activity's progress dialog with the given message, title,
 * button, cancel flag and extra text. create copies the captured values into a fresh instance
 * bound to the completion and stores the scope. invoke builds that instance and runs invokeSuspend
 * straight through, since the body has no suspension points. The dialog's content is set whenever
 * a dialog exists, but the dialog is shown only when isSafeToShow allows it.
 */
package au.com.lanvobex.humm;

import com.wellenix.mjcs.customerJourney.CustomerJourneyActivity;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import kotlin.ResultKt;

@DebugMetadata(
   c = "com.wellenix.mjcs.customerJourney.CustomerJourneyActivity$showDialog$1",
   f = "CustomerJourneyActivity.kt",
   l = {},
   m = "invokeSuspend"
)
public final class ShowDialogCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
   public CoroutineScope p$;
   public final CustomerJourneyActivity activity;
   public final boolean cancelable;
   public final String extraText;
   public final int messageResId;
   public final int titleResId;
   public final int buttonResId;

   @Override
   public final Continuation<Unit> create(Object value, Continuation<?> completion) {
      if (completion == null) {
         // A null completion throws from Kotlin's parameter check, so the throw null after it is
         // never reached.
         Intrinsics.throwParameterIsNullException("completion");
         throw null;
      } else {
         ShowDialogCoroutine coroutine = new ShowDialogCoroutine(this.activity, this.messageResId, this.titleResId, this.buttonResId, this.cancelable, this.extraText, completion);
         coroutine.p$ = (CoroutineScope) value;
         return (Continuation) coroutine;
      }
   }

   @Override
   public final Object invokeSuspend(Object $result) {
      // A failed result passed in is rethrown before any UI work starts.
      ResultKt.throwOnFailure($result);
      // progressDialog is read only after this call, and read again before show.
      CustomerJourneyActivity.showProgressDialog(this.activity);
      ActionDialog dialog = this.activity.progressDialog;
      if (dialog != null) {
         // Message and title resource ids are resolved to strings here, while the button id is
         // passed through unresolved.
         dialog.setContent(HummExtensionsKt.getStringValue(this.activity, this.messageResId), HummExtensionsKt.getStringValue(this.activity, this.titleResId), this.buttonResId, this.cancelable, this.extraText);
      }

      // The content is filled in even when showing is skipped, so the dialog already holds these
      // values if it is shown later.
      if (HummExtensionsKt.isSafeToShow(this.activity)) {
         dialog = this.activity.progressDialog;
         if (dialog != null) {
            dialog.show();
         }
      }

      return Unit.INSTANCE;
   }

   public ShowDialogCoroutine(CustomerJourneyActivity activity, int messageResId, int titleResId, int buttonResId, boolean cancelable, String extraText, Continuation completion) {
      super(2, completion);
      this.activity = activity;
      this.messageResId = messageResId;
      this.titleResId = titleResId;
      this.buttonResId = buttonResId;
      this.cancelable = cancelable;
      this.extraText = extraText;
   }

   @Override
   public final Object invoke(Object value, Object completion) {
      ShowDialogCoroutine coroutine = (ShowDialogCoroutine) (Object) create(value, (Continuation) completion);
      Unit unit = Unit.INSTANCE;
      // invokeSuspend's own return value is ignored; callers always get Unit.
      coroutine.invokeSuspend(unit);
      return unit;
   }
}
