/*
 * Binds rows of the collections payment list. Each item is cast to a CollectionsModel and marked
 * to show its checkbox. It is then handed to the row's tile view, and the tile gets a click
 * listener carrying this binder and that model.
 */
package au.com.lanvobex.humm;

import au.com.lanvobex.humm.screens.transactions.CollectionsPaymentActivity;
import au.com.lanvobex.humm.screens.transactions.views.CollectionsTileView;

import com.shophumm.R;

/**
 * Shows an overdue repayment of the collections payment list as a checkable tile; a tap toggles
 * it (CollectionsTileClickListener).
 */
public final class CollectionsItemBinder<T> implements ViewBinder {
    public final CollectionsPaymentActivity activity;

    public CollectionsItemBinder(CollectionsPaymentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void bind(Object item, ViewHolder holder) {
        // Any other item type throws ClassCastException here; itemType names the one class this
        // binder expects.
        CollectionsTileView.CollectionsModel data = (CollectionsTileView.CollectionsModel) item;
        data.setShowCheckbox(true);
        // The holder must also be a ViewFinder, and the row must contain a CollectionsTileView
        // with id content.
        CollectionsTileView tile = (CollectionsTileView) ((ViewFinder) holder).findView(R.id.content);
        tile.setup(data);
        tile.setOnClickListener(new CollectionsTileClickListener(this, data));
    }

    @Override
    public Class<?> itemType() {
        return CollectionsTileView.CollectionsModel.class;
    }
}
