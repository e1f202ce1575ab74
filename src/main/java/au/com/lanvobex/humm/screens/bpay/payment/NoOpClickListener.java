/*
 * A shared dialog button listener that does nothing, so pressing that button only closes the
 * dialog.
 */
package au.com.lanvobex.humm.screens.bpay.payment;

import android.content.DialogInterface;

public final class NoOpClickListener implements DialogInterface.OnClickListener {
    public static final NoOpClickListener INSTANCE = new NoOpClickListener();

    @Override
    public final void onClick(DialogInterface dialog, int which) {
    }
}
