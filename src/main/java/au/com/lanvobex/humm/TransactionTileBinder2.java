/*
 * Binds TransactionTileView.TileData items in the multiple-payments screen. Each bound tile shows
 * its check box, the payCheck view gets a PayCheckListener tied to this binder and the item, and
 * the content view is set up with the data. itemType returns the TileData class this binder
 * handles.
 */
package au.com.lanvobex.humm;

import au.com.lanvobex.humm.screens.transactions.MultiplePaymentsActivity;
import au.com.lanvobex.humm.screens.transactions.views.TransactionTileView;

import com.shophumm.R;

public final class TransactionTileBinder2<T> implements ViewBinder {
    public final MultiplePaymentsActivity activity;

    public TransactionTileBinder2(MultiplePaymentsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void bind(Object it, ViewHolder viewFinder) {
        final TransactionTileView.TileData tileData = (TransactionTileView.TileData) it;
        // In the multi-select list every tile is picked with its check box (as CollectionsItemBinder does).
        tileData.setShowCheckbox(true);
        final PayCheckListener payCheckListener = new PayCheckListener(this, tileData);
        ((ViewFinder) viewFinder).setClickListener(R.id.payCheck, payCheckListener);
        // The view holder is cast to ViewFinder, and the content view must be a
        // TransactionTileView, or the casts fail.
        TransactionTileView transactionTile = (TransactionTileView) ((ViewFinder) viewFinder).findView(R.id.content);
        Intrinsics.checkExpressionValueIsNotNull(tileData, "data");
        transactionTile.setup(tileData);
    }

    @Override
    public Class<?> itemType() {
        return TransactionTileView.TileData.class;
    }
}
