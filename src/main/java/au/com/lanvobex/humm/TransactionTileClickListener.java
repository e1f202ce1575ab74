/*
 * Click listener for a transaction tile. It opens purchase details for the tile's repayment,
 * starting from the host's activity, through PurchaseRouter.
 */
package au.com.lanvobex.humm;

import android.view.View;

import au.com.lanvobex.humm.screens.transactions.PurchaseDetailsActivity;
import au.com.lanvobex.humm.screens.transactions.views.TransactionTileView;

public final class TransactionTileClickListener implements View.OnClickListener {
    public final PurchaseTileBinder host;
    public final TransactionTileView.TileData tileData;

   public TransactionTileClickListener(PurchaseTileBinder caller, TransactionTileView.TileData item) {
        this.host = caller;
        this.tileData = item;
    }

    public final void onClick(View view) {
        PurchaseRouter purchaseRouter = PurchaseRouter.INSTANCE;
        PurchaseDetailsActivity purchaseDetailsActivity = this.host.activity;
        Repayment repayment = this.tileData.repayment;
        // The repayment is read when the click happens; a tile without one throws
        // NullPointerException instead of opening details.
        if (repayment != null) {
            purchaseRouter.openDetails(purchaseDetailsActivity, repayment);
        } else {
            Intrinsics.throwNpe();
            throw null;
        }
    }
}
