/*
 * Card tile that shows the outstanding balance, the next payment amount and the next payment date.
 * It takes them from a financial summary wrapped in BalanceModel. The constructor inflates the
 * layout, rounds the corners and tints the balance's end drawable once. setup then formats each
 * value with the app's locale formatter and writes it into a view found through a lazily built
 * id-to-view map.
 */
package au.com.lanvobex.humm.screens.home.views;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import au.com.lanvobex.humm.FinancialSummary;
import au.com.lanvobex.humm.LocaleFormatter;
import au.com.lanvobex.humm.Intrinsics;
import au.com.lanvobex.humm.StringBuilders;
import au.com.lanvobex.humm.ViewExtensionsKt;

import com.google.android.material.card.MaterialCardView;
import com.shophumm.R;

import java.util.HashMap;

/** Home tile showing the outstanding balance and the next payment. */
public final class BalanceTileView extends MaterialCardView {
    public BalanceTileView(Context context, AttributeSet attrs) {
        super(context, attrs);
        View.inflate(context, R.layout.home_tile_balance_view, this);
        this.setRadius(ViewExtensionsKt.getDimenPixelSize(context, R.dimen.corner_radius));
        TextView outstandingBalanceAmount = (TextView) this.findCachedView(R.id.outstandingBalanceAmount);
        // In the relative compound drawables array, index 2 is the end drawable (order start, top,
        // end, bottom).
        Drawable endDrawable = outstandingBalanceAmount.getCompoundDrawablesRelative()[2];
        // The tint is applied here in the constructor, so each setup call leaves it untouched.
        ViewExtensionsKt.tintDrawableInner(endDrawable, ViewExtensionsKt.getColorCompat(context, R.color.hummOrange));
    }

    /**
     * The next-payment amount is formatted before any view lookup. It is written with
     * setAmountText, while the outstanding balance and the date go through setIfChanged.
     */
    public final void setup(BalanceModel model) {
        // mask 6: the two flags take their default values
        String nextAmount = LocaleFormatter.formatCurrencyDefaults(
            ViewExtensionsKt.getFlexApp(this).getLocaleFormatter(),
            model.financialSummary.getBalanceOfNextPayment(),
            false, false, 6);
        TextView outstandingBalanceAmount = (TextView) this.findCachedView(R.id.outstandingBalanceAmount);
        ViewExtensionsKt.setIfChanged(outstandingBalanceAmount, LocaleFormatter.formatCurrencyDefaults(
            ViewExtensionsKt.getFlexApp(this).getLocaleFormatter(),
            model.financialSummary.getBalanceOutstanding(),
            false, false, 6));
        TextView nextPaymentAmount = (TextView) this.findCachedView(R.id.nextPaymentAmount);
        ViewExtensionsKt.setAmountText(nextPaymentAmount, nextAmount);
        TextView nextPaymentDate = (TextView) this.findCachedView(R.id.nextPaymentDate);
        ViewExtensionsKt.setIfChanged(nextPaymentDate, ViewExtensionsKt.getFlexApp(this)
            .getLocaleFormatter().formatDate(model.financialSummary.getNextPaymentDate(),
                null));
    }

    public HashMap viewCache;

    /**
     * Remembers each child view after its first lookup under this card; a stored null leads to a
     * fresh search on the next call.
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
     * Value passed to setup. Equality, hash and text form all depend only on the wrapped summary,
     * so two models wrapping equal summaries are interchangeable.
     */
    public static final class BalanceModel {
        public final FinancialSummary financialSummary;

        public BalanceModel(FinancialSummary financialSummary) {
            this.financialSummary = financialSummary;
        }

        @Override
        public boolean equals(Object other) {
            // Identity short-circuits to true; otherwise only another BalanceModel with an equal
            // summary matches.
            if(this != other) {
                if(other instanceof BalanceTileView.BalanceModel) {
                    BalanceTileView.BalanceModel otherModel = (BalanceTileView.BalanceModel)other;
                    if(Intrinsics.areEqual(this.financialSummary, otherModel.financialSummary)) {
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
            FinancialSummary summary = this.financialSummary;
            // A null summary hashes to 0, so hashCode never calls into a missing summary.
            return summary != null ? summary.hashCode() : 0;
        }

        @Override
        public String toString() {
            // Produces text such as Model(financialSummary=<summary text>).
            return StringBuilders.builder("Model(financialSummary=").append(this.financialSummary)
                .append(")")
                .toString();
        }
    }
}
