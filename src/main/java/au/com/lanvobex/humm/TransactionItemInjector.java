package au.com.lanvobex.humm;

import android.view.View;

import au.com.lanvobex.humm.screens.transactions.MultiplePaymentsActivity;
import au.com.lanvobex.humm.screens.transactions.views.TransactionTileView;

import com.shophumm.R;

/**
 * Shows an upcoming repayment of the multiple-payments list as a tile with a check box; a tap
 * toggles it in the view model's selection and redraws the screen (its messageData observer).
 */
public final class TransactionItemInjector<T> implements ViewBinder {
    public final MultiplePaymentsActivity activity;

    public TransactionItemInjector(MultiplePaymentsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void bind(Object item, ViewHolder holder) {
        final TransactionTileView.TileData data = (TransactionTileView.TileData) item;
        data.setShowCheckbox(true);
        TransactionTileView tile = (TransactionTileView) ((ViewFinder) holder).findView(R.id.content);
        tile.setup(data);
        tile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MultiplePaymentsActivity.MultiplePaymentsViewModel viewModel = activity.getViewModel();
                TransactionsViewModel.PaymentSelection selection = viewModel.selection;
                if (selection != null) {
                    selection.toggleItem(data);
                    viewModel.hideMessage();
                }
            }
        });
    }

    @Override
    public Class<?> itemType() {
        return TransactionTileView.TileData.class;
    }
}
