package au.com.lanvobex.humm;

import com.wellenix.mjcs.customerJourney.CustomerJourneyActivity;

@jn2(
   c = "com.wellenix.mjcs.customerJourney.CustomerJourneyActivity$showDialog$1",
   f = "CustomerJourneyActivity.kt",
   l = {},
   m = "invokeSuspend"
)
public final class ShowDialogCoroutine extends mn2 implements mo2<ps2, wm2<? super wl2>, Object> {
   public ps2 p$;
   public final CustomerJourneyActivity activity;
   public final boolean cancelable;
   public final String extraText;
   public final int messageResId;
   public final int titleResId;
   public final int buttonResId;

   @Override
   public final wm2<wl2> create(Object value, wm2<?> completion) {
      if (completion == null) {
         ip2.g("completion");
         throw null;
      } else {
         ShowDialogCoroutine coroutine = new ShowDialogCoroutine(this.activity, this.messageResId, this.titleResId, this.buttonResId, this.cancelable, this.extraText, completion);
         coroutine.p$ = (ps2) value;
         return (wm2) coroutine;
      }
   }

   @Override
   public final Object invokeSuspend(Object $result) {
      ExtensionsKt.throwIfFailed($result);
      CustomerJourneyActivity.showProgressDialog(this.activity);
      JourneyDialog dialog = this.activity.progressDialog;
      if (dialog != null) {
         dialog.setContent(ExtensionsKt.resolveString(this.activity, this.messageResId), ExtensionsKt.resolveString(this.activity, this.titleResId), this.buttonResId, this.cancelable, this.extraText);
      }

      if (ExtensionsKt.canShowDialog(this.activity)) {
         dialog = this.activity.progressDialog;
         if (dialog != null) {
            dialog.show();
         }
      }

      return wl2.a;
   }

   public ShowDialogCoroutine(CustomerJourneyActivity activity, int messageResId, int titleResId, int buttonResId, boolean cancelable, String extraText, wm2 completion) {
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
      ShowDialogCoroutine coroutine = (ShowDialogCoroutine) (Object) create(value, (wm2) completion);
      wl2 unit = wl2.a;
      coroutine.invokeSuspend(unit);
      return unit;
   }
}
