/*
 * Handles the collections entry point on the home screen. Each click logs an analytics
 * interaction, collects the overdue repayments that can be paid, and opens the collections payment
 * activity for a result with them. The holder's fragment supplies the view model behind both the
 * analytics and the repayment data.
 */
package au.com.lanvobex.humm;

import android.view.View;

import au.com.lanvobex.humm.screens.home.HomeFragment;
import au.com.lanvobex.humm.screens.transactions.CollectionsPaymentActivity;

import java.util.ArrayList;

/**
 * On click listener that starts the collections payment screen.
 */
public final class CollectionsClickListener implements View.OnClickListener {
    public final HomeHolder holder;

    /**
     * Display the collections payment screen, filtered by repayments that can be paid.
     * Sends an analytics event on click.
     */
    @Override
    public final void onClick(View view) {
        HomeFragment fragment = holder.fragment;
        fragment.getViewModel().getApp().getAnalytics().trackScreenInteraction(Analytics.Screen.HOME_MAIN, Analytics.AnalyticsEvent.COLLECTIONS_START);
        BaseActivity2 activity = fragment.getFlexiActivity();
        Iterable<Repayment> overduePayments = fragment.getViewModel().getData().getOverduePayments();
        ArrayList<Repayment> payable = new ArrayList<>();
        for (Repayment repayment : overduePayments) {
            // A repayment qualifies only if its status is IN_COLLECTIONS or OVERDUE and
            // getCanMakePayment is true; e.g. an OVERDUE one that cannot be paid is left out.
            if ((repayment.getStatus() == PaymentStatus.IN_COLLECTIONS || repayment.getStatus() == PaymentStatus.OVERDUE)
                    && repayment.getCanMakePayment()) {
                payable.add(repayment);
            }
        }
        // With nothing payable, the click still records the analytics event but opens no screen.
        if (!payable.isEmpty()) {
            CollectionsPaymentActivity.Args args = new CollectionsPaymentActivity.Args(payable);
            BaseActivity2.Companion.startForResult(activity, CollectionsPaymentActivity.class, args);
        }
    }

    public CollectionsClickListener(HomeHolder holder) {
        this.holder = holder;
    }
}
