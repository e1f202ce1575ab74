/*
 * Binds one PurchaseModel to a tile view: bind fills a PurchaseTileView from the stored model and
 * attaches a PurchaseTileClickListener built with this binder.
 */
package au.com.lanvobex.humm;

import android.view.View;

import au.com.lanvobex.humm.screens.transactions.views.PurchaseTileView;

public final class PurchaseTileBinder2<V extends View> implements ViewSetup<V> {
    public final PurchaseItemBinder itemBinder;
    public final PurchaseTileView.PurchaseModel data;

    public PurchaseTileBinder2(PurchaseItemBinder itemBinder, PurchaseTileView.PurchaseModel data) {
        this.itemBinder = itemBinder;
        this.data = data;
    }

    @Override
    public void bind(View view) {
        // A view that is not a PurchaseTileView fails here with ClassCastException, whatever V is
        // declared as.
        PurchaseTileView purchaseTileView = (PurchaseTileView) view;
        PurchaseTileView.PurchaseModel data = this.data;
        Intrinsics.checkExpressionValueIsNotNull(data, "data");
        purchaseTileView.setup(data);
        purchaseTileView.setOnClickListener(new PurchaseTileClickListener(this));
    }
}
