/*
 * Click handler for a transaction tile: it first records a TRANSACTIONS_PAY interaction, with no
 * extra properties, through the fragment's view model, then navigates from the fragment's activity
 * to the item's pay action.
 */
package au.com.lanvobex.humm;

import android.view.View;

import au.com.lanvobex.humm.screens.core.FlexiFragmentBase;
import au.com.lanvobex.humm.screens.transactions.views.TransactionTileView;

public final class PayClickListener implements View.OnClickListener {
    public final TransactionTileView.Item item;
    public final TransactionTileBinder binder;

    public PayClickListener(TransactionTileBinder transactionTileBinder, TransactionTileView.Item item) {
        this.binder = transactionTileBinder;
        this.item = item;
    }

    @Override
    public final void onClick(View it) {
        // The fragment's view model is cast to TransactionsTabViewModel, so a fragment holding
        // another type fails with ClassCastException on click.
        FlexiFragmentBase.WithViewModel mVVMFragment = this.binder.fragment;
        ((TransactionsTabViewModel) mVVMFragment.getViewModel()).dispatchInteraction(Analytics.AnalyticsEvent.TRANSACTIONS_PAY, java.util.Collections.emptyMap());
        Navigator.INSTANCE.navigateTo(this.binder.fragment.getFlexiActivity(), this.item.payAction);
    }
}
