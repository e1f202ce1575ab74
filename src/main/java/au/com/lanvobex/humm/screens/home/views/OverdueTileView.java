/*
 * Red card tile for an account in arrears. It shows the overdue amount, a title with a contact
 * number that opens the dialer when tapped, a label naming what the amount covers, and a pay
 * button. OverdueModel derives the amount and the phone string resource from the financial summary
 * when it is built. setup turns both into text. The summary's isOverduePayable decides the amount
 * source, the title and label strings, and whether the pay button shows.
 */
package au.com.lanvobex.humm.screens.home.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import kotlin.jvm.internal.DefaultConstructorMarker;
import au.com.lanvobex.humm.DialerLauncher;
import au.com.lanvobex.humm.FinancialSummary;
import au.com.lanvobex.humm.HummExtensionsKt;
import au.com.lanvobex.humm.Intrinsics;
import au.com.lanvobex.humm.LocaleFormatter;
import au.com.lanvobex.humm.StringBuilders;
import au.com.lanvobex.humm.StringExtensions;
import kotlin.Unit;
import au.com.lanvobex.humm.ViewExtensionsKt;

import com.google.android.material.card.MaterialCardView;
import com.shophumm.R;

import java.util.HashMap;

public final class OverdueTileView extends MaterialCardView {
    /**
     * Empty holder whose constructor only takes a marker argument; nothing in the tile reads it.
     */
    @Deprecated
    public static final OverdueTileView.Companion Companion = new OverdueTileView.Companion(null);

    public OverdueTileView(Context context, AttributeSet attrs) {
        super(context, attrs);
        View.inflate(context, R.layout.home_tile_overdue_view, this);
        this.setRadius(ViewExtensionsKt.getDimenPixelSize(context, R.dimen.corner_radius));
        // The danger colour is set on the card once in the constructor, not on each setup call.
        this.setCardBackgroundColor(ViewExtensionsKt.getColorCompat(context, R.color.hummDanger));
    }

    public final void setup(final OverdueModel model) {
        // The raw number is kept for dialing; only the copy placed in the title has its spaces
        // replaced.
        final String contactPhone = this.getContext().getString(model.contactPhoneResId);
        // keep the phone number on one line in the HTML text
        String formattedPhone = StringExtensions.replaceWith(contactPhone, " ", "&nbsp;", false, 4);
        String formattedAmount = LocaleFormatter.formatCurrencyDefaults(
            ViewExtensionsKt.getFlexApp(this).getLocaleFormatter(), model.amount, false, false, 6);
        TextView title = (TextView) this.findCachedView(R.id.title);

        // Payable accounts get the pay-or-call wording and others the call-only wording; either
        // way, the formatted number fills the placeholder.
        String titleText = this.getContext().getString(model.financialSummary.isOverduePayable()
            ? R.string.label_amount_is_in_arrears_pay_or_call_x
            : R.string.label_amount_is_in_arrears_call_x, formattedPhone);

        // tapping the phone link opens the dialer with the contact number
        ViewExtensionsKt.setTextWithLinks(title, titleText, true, link -> {
            Context context = OverdueTileView.this.getContext();
            DialerLauncher.instance.dial(context, contactPhone);
            // The callback returns Unit.INSTANCE because it is a Kotlin function type called from
            // Java.
            return Unit.INSTANCE;
        });

        TextView amount = (TextView) this.findCachedView(R.id.amount);
        ViewExtensionsKt.setAmountText(amount, formattedAmount);
        TextView amountLabel = (TextView) this.findCachedView(R.id.amountLabel);
        // The label matches the amount source chosen in OverdueModel: total overdue when payable,
        // total in collections otherwise.
        amountLabel.setText(this.getContext().getString(model.financialSummary.isOverduePayable() ? R.string.label_total_amount_overdue : R.string.label_total_amount_in_collections));
        Button payButton = (Button) this.findCachedView(R.id.payButton);
        // The pay button shows only in the payable case, the same condition that picks the payable
        // amount.
        HummExtensionsKt.setVisibleOrGone(payButton, model.financialSummary.isOverduePayable());
    }

    public HashMap viewCache;

    /**
     * Remembers each child view after its first lookup; a stored null leads to a fresh search on
     * the next call.
     */
    public View findCachedView(final int id) {
        if(this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        View cachedView = (View)this.viewCache.get(id);
        if(cachedView == null) {
            cachedView = this.findViewById(id);
            this.viewCache.put(id, cachedView);
        }

        return cachedView;
    }

    /**
     * Everything is derived from the summary in the constructor, which is why equals, hashCode and
     * toString consider only the summary.
     */
    public static final class OverdueModel {
        public final FinancialSummary financialSummary;
        public final double amount;
        public final int contactPhoneResId;

        public OverdueModel(FinancialSummary financialSummary) {
            this.financialSummary = financialSummary;
            // Payable accounts show the payable overdue amount; others show the overdue balance
            // plus collections.
            amount = financialSummary.isOverduePayable() ? financialSummary.getOverdueAmountPayable() : financialSummary.getBalanceOverduePlusCollections();
            // The phone is chosen by account status ordinal. Ordinals 3 or 4 give the overdue
            // number. Ordinal 5 gives the critical overdue number when the collections balance is
            // not below 1500, and the overdue number otherwise. Any other ordinal gives the
            // support number. For example, ordinal 5 with 2000 in collections picks the critical
            // number, while 1200 keeps the overdue number.
            int ordinal = financialSummary.getAccountStatus().ordinal();
            int phoneResId = R.string.app_customer_overdue_phone;
            if(ordinal != 3 && ordinal != 4) {
                if(ordinal != 5) {
                    phoneResId = R.string.app_customer_support_phone;
                } else {
                    double balanceInCollections = financialSummary.getBalanceInCollections();
                    // Written as not-less-than, so exactly 1500 picks the critical number, and so
                    // does NaN, since NaN < 1500 is false.
                    if(!(balanceInCollections < 1500.0)) {
                        phoneResId = R.string.app_customer_critical_overdue_phone;
                    }
                }
            }

            contactPhoneResId = phoneResId;
        }

        @Override
        public boolean equals(Object other) {
            if(this != other) {
                if(other instanceof OverdueTileView.OverdueModel) {
                    OverdueTileView.OverdueModel otherModel = (OverdueTileView.OverdueModel)other;
                    if(Intrinsics.areEqual(financialSummary, otherModel.financialSummary)) {
                        return true;
                    }
                }

                return false;
            } else {
                return true;
            }
        }

        @Override
        public int hashCode() {
            FinancialSummary summary = financialSummary;
            // A null summary hashes to 0, so hashCode never calls into a missing summary.
            return summary != null ? summary.hashCode() : 0;
        }

        @Override
        public String toString() {
            return StringBuilders.builder("Model(financialSummary=").append(financialSummary)
                .append(")")
                .toString();
        }
    }

    public static final class Companion {
        public Companion(DefaultConstructorMarker marker) {
        }
    }
}
