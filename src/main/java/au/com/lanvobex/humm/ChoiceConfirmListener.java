/*
 * Dialog click handler that reads the chosen index from a shared IntRef at click time and passes
 * the matching Pair from items to the callback. Changes made to holder while the dialog is open
 * are therefore picked up, and an index outside the list makes List.get throw.
 */
package au.com.lanvobex.humm;

import android.content.DialogInterface;

import java.util.List;
import kotlin.jvm.internal.Ref;

public final class ChoiceConfirmListener implements DialogInterface.OnClickListener {
    public final ReferenceNumberPicker callback;
    public final List items;
    public final Ref.IntRef holder;

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        callback.invoke((kotlin.Pair) items.get(holder.element));
    }

    public ChoiceConfirmListener(ReferenceNumberPicker callback, List items, Ref.IntRef holder) {
        this.callback = callback;
        this.items = items;
        this.holder = holder;
    }
}
