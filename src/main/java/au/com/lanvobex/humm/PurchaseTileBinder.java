/*
 * Binds transaction tile data into a list row on the purchase details screen. It sets a pay-button
 * click listener built from this binder and the row's data, then passes the data to the row's
 * TransactionTileView. itemType reports TileData as the item class this binder handles.
 */
package au.com.lanvobex.humm;

import au.com.lanvobex.humm.screens.transactions.PurchaseDetailsActivity;
import au.com.lanvobex.humm.screens.transactions.views.TransactionTileView;

import com.shophumm.R;

public final class PurchaseTileBinder<T> implements ViewBinder {
    public final PurchaseDetailsActivity activity;

    public PurchaseTileBinder(PurchaseDetailsActivity purchaseDetailsActivity) {
        this.activity = purchaseDetailsActivity;
    }

    /**
     * obj must be a TileData and viewHolder a ViewFinder; any other type makes the casts throw
     * ClassCastException.
     */
    @Override
    public void bind(Object obj, ViewHolder viewHolder) {
        TransactionTileView.TileData data = (TransactionTileView.TileData) obj;
        TransactionTileClickListener clickListener = new TransactionTileClickListener(this, data);
        ViewFinder viewFinder = (ViewFinder) viewHolder;
        viewFinder.setClickListener(R.id.payButton, clickListener);
        TransactionTileView transactionTileView = (TransactionTileView) viewFinder.findView(R.id.content);
        Intrinsics.checkExpressionValueIsNotNull(data, "data");
        transactionTileView.setup(data);
    }

    @Override
    public Class<?> itemType() {
        return TransactionTileView.TileData.class;
    }
}
