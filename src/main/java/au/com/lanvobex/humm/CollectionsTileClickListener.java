/*
 * Handles a click on a collections tile, reaching the CollectionsPaymentActivity view model
 * through the owning CollectionsItemBinder. While syncState holds a loading status the click does
 * nothing. Otherwise it reports a select or deselect event through requestPayment, toggles the
 * tile's model in the view model's selection, and then sets repaymentsState to Idle.
 */
package au.com.lanvobex.humm;

import android.view.View;

import au.com.lanvobex.humm.screens.transactions.CollectionsPaymentActivity;
import au.com.lanvobex.humm.screens.transactions.views.CollectionsTileView;

public final class CollectionsTileClickListener implements View.OnClickListener {
    public final CollectionsItemBinder owner;
    public final CollectionsTileView.CollectionsModel tileData;

    public CollectionsTileClickListener(CollectionsItemBinder owner, CollectionsTileView.CollectionsModel tileData) {
        this.owner = owner;
        this.tileData = tileData;
    }

    @Override
    public final void onClick(View view) {
        CollectionsPaymentActivity activity = owner.activity;
        int index = CollectionsPaymentActivity.initialIndex;
        CollectionsPaymentViewModel viewModel = activity.getViewModel();
        CollectionsTileView.CollectionsModel data = this.tileData;
        Intrinsics.checkExpressionValueIsNotNull(data, "data");
        // A null status counts as not loading, so clicks go through before any status has been
        // set.
        ActionStatus progress = viewModel.syncState.getValue();
        // Tiles cannot be toggled while an operation is in progress
        if (progress == null || !progress.loading) {
            // The event follows the state before the toggle: a tile that is checked now reports
            // COLLECTIONS_DESELECT.
            viewModel.requestPayment(data.isChecked() ? Analytics.AnalyticsEvent.COLLECTIONS_DESELECT : Analytics.AnalyticsEvent.COLLECTIONS_SELECT);
            TransactionsViewModel.PaymentSelection selectionHandler = viewModel.selection;
            // Without a handler the click ends in an exception, from Intrinsics.throwNpe() or from throw null as
            // a NullPointerException.
            if (selectionHandler == null) {
                Intrinsics.throwNpe();
                throw null;
            }
            selectionHandler.toggleItem(data);
            viewModel.repaymentsState.setValue(CollectionsPaymentViewModel.PaymentDataState.Idle.INSTANCE);
        }
    }
}
