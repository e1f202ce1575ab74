package au.com.lanvobex.humm.screens.transactions;

import android.content.DialogInterface;

import au.com.lanvobex.humm.IntHolder;

public final class DateChoiceListener implements DialogInterface.OnClickListener {
    public final IntHolder holder;

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        this.holder.value = which;
    }

    public DateChoiceListener(IntHolder holder) {
        this.holder = holder;
    }
}
