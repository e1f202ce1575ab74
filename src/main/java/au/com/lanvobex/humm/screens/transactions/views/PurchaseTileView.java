/*
 * Renders one purchase as a list row. The constructor inflates the row, stacks a white fill,
 * bottom divider and the theme's selectable background, and pads every side but the right. setup
 * fills date, merchant name, reference, amount and remaining balance, hides the pay amount, pay
 * button and pay checkbox, and drives a progress bar whose fill, colour and overdue marker come
 * from the purchase. PurchaseModel wraps the purchase with a merchant name taken at construction;
 * only the purchase counts for equality.
 */
package au.com.lanvobex.humm.screens.transactions.views;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import au.com.lanvobex.humm.HummExtensionsKt;
import au.com.lanvobex.humm.LocaleFormatter;
import au.com.lanvobex.humm.Intrinsics;
import au.com.lanvobex.humm.StringExtensions;
import au.com.lanvobex.humm.Purchase;
import au.com.lanvobex.humm.ProductMode;
import au.com.lanvobex.humm.ViewExtensionsKt;

import com.shophumm.R;

import java.util.HashMap;

/**
 * The transaction list item.
 */
public final class PurchaseTileView extends ConstraintLayout {
    public HashMap viewCache;

    public PurchaseTileView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        View.inflate(context, R.layout.transactions_tile_transaction_view, this);
        setBackground(new LayerDrawable(new Drawable[]{
                ContextCompat.getDrawable(context, R.color.white),
                ContextCompat.getDrawable(context, R.drawable.bg_divider_bottom),
                ContextCompat.getDrawable(context, ViewExtensionsKt.resolveThemeAttrValue(context, android.R.attr.selectableItemBackground))
        }));

        final int padding = ViewExtensionsKt.getDimenPixelSize(context, R.dimen.spacing_2x);
        // Right padding is zero while left, top and bottom use the spacing_2x dimension.
        setPadding(padding, padding, 0, padding);
    }

    /**
     * Binds the data model.
     */
    public final void setup(final PurchaseModel model) {
        // The pattern puts weekday and date on two lines, e.g. "MON" then "3 JUN" for an English
        // locale, upper-cased before display.
        final String date = ViewExtensionsKt.getFlexApp(this)
                .getLocaleFormatter()
                .formatDate(model.purchase.getPurchasedDate(), "EEE'\n'd MMM")
                .toUpperCase();
        final String amount =
                LocaleFormatter.formatCurrencyDefaults(ViewExtensionsKt.getFlexApp(this).getLocaleFormatter(),
                        model.purchase.getPurchaseAmount(), false, false, 6);
        final int grey33 = ViewExtensionsKt.getColorCompat(getContext(), R.color.hummGrey33);

        {
            final TextView dateView = (TextView) findViewCached(R.id.date);
            dateView.setTextColor(ViewExtensionsKt.getColorCompat(dateView.getContext(), R.color.hummGrey66));
            // The term passed for bolding is StringExtensions.cut applied to the already
            // upper-cased date with 4.
            ViewExtensionsKt.setTermBold(dateView, date, StringExtensions.cut(date, 4));
        }
        {
            final TextView nameView = (TextView) findViewCached(R.id.name);
            nameView.setTextColor(grey33);

            // Shows the model's merchantName field, so a name reassigned on the model after
            // construction is what appears.
            ViewExtensionsKt.setIfChanged(nameView, model.merchantName);
        }
        {
            final TextView referenceView = (TextView) findViewCached(R.id.reference);
            ViewExtensionsKt.setIfChanged(referenceView, model.purchase.getPurchaseId());
        }
        {
            final TextView amountView = (TextView) findViewCached(R.id.amount);
            amountView.setTextColor(grey33);
            ViewExtensionsKt.setAmountText(amountView, amount);
        }
        {
            final TextView remaining = (TextView) findViewCached(R.id.amountStatus);

            remaining.setTextColor(ViewExtensionsKt.getColorCompat(remaining.getContext(), R.color.hummGrey99));

            // The outstanding amount uses the same currency formatting arguments as the purchase
            // amount and is substituted into the x-remaining label.
            final String remainingText = remaining.getContext().getString(R.string.label_x_remaining,
                    LocaleFormatter.formatCurrencyDefaults(ViewExtensionsKt.getFlexApp(remaining).getLocaleFormatter(), model.purchase.getOutstandingAmount(), false, false, 6));
            ViewExtensionsKt.setIfChanged(remaining, remainingText);
        }
        {
            final TextView payAmount = (TextView) findViewCached(R.id.payAmount);
            // Pay amount, pay button and pay checkbox are set hidden on every bind of this row.
            HummExtensionsKt.setVisibleOrGone(payAmount, false);
        }
        {
            final Button pay = (Button) findViewCached(R.id.payButton);
            HummExtensionsKt.setVisibleOrGone(pay, false);
        }
        {
            final AppCompatCheckBox payCheck = (AppCompatCheckBox) findViewCached(R.id.payCheck);
            HummExtensionsKt.setVisibleOrGone(payCheck, false);
        }
        {
            final ProgressBar progress = (ProgressBar) findViewCached(R.id.progress);
            progress.setVisibility(VISIBLE);
            // Progress is a fraction scaled to a percent, e.g. getProgress of 0.25 gives 25 on the
            // bar.
            progress.setProgress(HummExtensionsKt.roundToIntValue(100 * model.purchase.getProgress()));
            // Overdue takes priority over mode: an overdue purchase is danger-coloured; otherwise
            // little-things purchases are orange and every other mode dark green.
            ViewExtensionsKt.setProgressColor(progress, ViewExtensionsKt.getColorCompat(progress.getContext(),
                    model.purchase.isOverdue()
                            ? R.color.hummDanger
                            : model.purchase.getProductMode() == ProductMode.LITTLE_THINGS
                                    ? R.color.hummOrange
                                    : R.color.hummDarkGreen));
        }
        {
            final TextView progressOverdue = (TextView) findViewCached(R.id.progressOverdue);
            final ConstraintLayout.LayoutParams lp = (ConstraintLayout.LayoutParams) progressOverdue.getLayoutParams();
            HummExtensionsKt.setVisibleOrGone(progressOverdue, model.purchase.isOverdue());

            // The bias follows the progress fraction, so at 0.25 the overdue label sits a quarter
            // of the way along its constraint span; the params object is edited in place.
            lp.horizontalBias = (float) model.purchase.getProgress();
        }
    }

    public View findViewCached(final int id) {

        final HashMap viewCache;
        if (this.viewCache == null) {
            viewCache = new HashMap();
            this.viewCache = viewCache;
        } else {
            viewCache = this.viewCache;
        }

        // A view found by id is cached in the lazily created map; a null result reads back as
        // absent, so it is looked up again on the next call.
        View view = (View) viewCache.get(id);
        if (view == null) {
            view = findViewById(id);
            viewCache.put(id, view);
        }

        return view;
    }

    /**
     * Model.
     */
    public final static class PurchaseModel {
        /**
         * The purchase alone decides equality and hash code; merchantName is excluded.
         */
        public final Purchase purchase;

        public String merchantName;

        public PurchaseModel(final Purchase purchase) {
            this.purchase = purchase;

            // Seeded from the purchase, but a separate field that can be reassigned without
            // touching the purchase.
            merchantName = purchase.getMerchantName();
        }

        /**
         * @see Object#equals(Object)
         */
        @Override
        public final boolean equals(Object obj) {
            if (this != obj) {
                return obj instanceof PurchaseModel && Intrinsics.areEqual(purchase, ((PurchaseModel) obj).purchase);
            }
            return true;
        }

        /**
         * @see Object#hashCode()
         */
        @Override
        public final int hashCode() {
            // Equals the purchase hash, or 0 when the purchase is null, matching equals.
            return purchase != null ? purchase.hashCode() : 0;
        }

        /**
         * @see Object#toString()
         */
        @Override
        public final String toString() {
            return "Model(purchase=" + purchase + ")";
        }
    }
}
