package au.com.lanvobex.humm;

import android.view.View;

import au.com.lanvobex.humm.screens.transactions.PurchaseDetailsActivity;

/**
 * A tap on a purchase tile opens the details of the binder's purchase.
 */
public final class PurchaseTileClickListener implements View.OnClickListener {
    public final PurchaseTileBinder2<?> binder;

    public PurchaseTileClickListener(PurchaseTileBinder2<?> binder) {
        this.binder = binder;
    }

    @Override
    public final void onClick(View view) {
        PurchaseDetailsActivity.launch(binder.itemBinder.getFragment().getFlexiActivity(), new PurchaseDetailsActivity.Args(binder.data.purchase));
    }
}
