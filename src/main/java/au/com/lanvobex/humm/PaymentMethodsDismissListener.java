/*
 * Dialog dismiss handler that resets the activity view model's cardAccessResult to null, so the
 * last result is not kept once the dialog closes.
 */
package au.com.lanvobex.humm;

import android.content.DialogInterface;

import au.com.lanvobex.humm.screens.settings.PaymentMethodsActivity;

public final class PaymentMethodsDismissListener implements DialogInterface.OnDismissListener {
    public final PaymentMethodsActivity activity;

    @Override
    public final void onDismiss(DialogInterface dialog) {
        activity.getViewModel().cardAccessResult.setValue(null);
    }

    public PaymentMethodsDismissListener(PaymentMethodsActivity activity) {

        this.activity = activity;
    }
}
