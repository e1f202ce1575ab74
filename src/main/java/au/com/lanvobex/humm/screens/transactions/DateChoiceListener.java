/*
 * Records the index of the row tapped in a single-choice dialog into a shared int holder, so the
 * confirm handler can later read the latest choice.
 */
package au.com.lanvobex.humm.screens.transactions;

import android.content.DialogInterface;

import kotlin.jvm.internal.Ref;

public final class DateChoiceListener implements DialogInterface.OnClickListener {
    public final Ref.IntRef holder;

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        this.holder.element = which;
    }

    public DateChoiceListener(Ref.IntRef holder) {
        this.holder = holder;
    }
}
