package au.com.lanvobex.humm;

import android.content.DialogInterface;

import java.util.List;

public final class ChoiceConfirmListener implements DialogInterface.OnClickListener {
    public final ReferenceNumberPicker callback;
    public final List items;
    public final IntHolder holder;

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        callback.invoke((ReferenceNumber) items.get(holder.value));
    }

    public ChoiceConfirmListener(ReferenceNumberPicker callback, List items, IntHolder holder) {
        this.callback = callback;
        this.items = items;
        this.holder = holder;
    }
}
