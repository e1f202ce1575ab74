/*
 * Binds TileData items to transaction rows. The pay button gets a PayClickListener for the item.
 * The move button's visibility follows getCanMovePayment, and clicking it opens a RescheduleDialog
 * with the repayment. The content view is set up from the same data. itemType reports TileData as
 * the handled item class.
 */
package au.com.lanvobex.humm;

import au.com.lanvobex.humm.screens.core.FlexiFragmentBase;
import au.com.lanvobex.humm.screens.transactions.RescheduleDialog;
import au.com.lanvobex.humm.screens.transactions.TransactionsTabFragment;
import au.com.lanvobex.humm.screens.transactions.views.TransactionTileView;

import com.shophumm.R;

public final class TransactionTileBinder<T> implements ViewBinder {

    public final TransactionsTabFragment fragment;

    @Override
    public void bind(Object item, ViewHolder holder) {

        // The cast assumes the item matches itemType; any other item throws ClassCastException.
        final TransactionTileView.TileData data = (TransactionTileView.TileData) item;
        final PayClickListener listener = new PayClickListener(this, data);

        // The holder must also be a ViewFinder, or this cast throws.
        ViewFinder finder = (ViewFinder) holder;
        finder.setClickListener(R.id.payButton, listener);
        // A repayment the server lets move offers the move on its tile: the dialog of the days it
        // may move to, over this list.
        HummExtensionsKt.setVisibleOrGone(finder.findView(R.id.moveButton), data.repayment.getCanMovePayment());
        // The listener is attached even when the button is gone, so changing visibility later
        // needs no rebinding.
        finder.setClickListener(R.id.moveButton, view -> {
            RescheduleDialog dialog = new RescheduleDialog();
            dialog.setArguments(FlexiFragmentBase.withLaunchArgs(new RescheduleDialog.Args(data.repayment)));
            // Shown on the fragment's child manager under the tag "reschedule".
            dialog.show(fragment.getChildFragmentManager(), "reschedule");
        });

        TransactionTileView tileView = (TransactionTileView) finder.findView(R.id.content);
        Intrinsics.checkExpressionValueIsNotNull(data, "data");
        tileView.setup(data);

    }

    public TransactionTileBinder(TransactionsTabFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public Class<?> itemType() {
        return TransactionTileView.TileData.class;
    }
}
