package au.com.lanvobex.humm;

import au.com.lanvobex.humm.screens.transactions.TransactionsTabFragment;
import au.com.lanvobex.humm.screens.transactions.views.TransactionTileView;

import com.shophumm.R;

public final class TransactionTileBinder<T> implements ViewBinder {

    public final TransactionsTabFragment fragment;

    @Override
    public void bind(Object item, ViewHolder holder) {

        // item must be a TileData and holder must be a ViewFinder, or this throws
        // ClassCastException.
        final TransactionTileView.TileData data = (TransactionTileView.TileData) item;
        // A new listener is made on every bind, so a recycled holder's pay button acts on the
        // current data.
        final PayClickListener listener = new PayClickListener(this, data);

        ViewFinder finder = (ViewFinder) holder;
        finder.setClickListener(R.id.payButton, listener);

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
