package au.com.lanvobex.humm.screens.transactions.views;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import au.com.lanvobex.humm.HummExtensionsKt;
import au.com.lanvobex.humm.Intrinsics;
import au.com.lanvobex.humm.LabelsKt;
import au.com.lanvobex.humm.LocaleFormatter;
import au.com.lanvobex.humm.Repayment;
import au.com.lanvobex.humm.RepaymentTileModel;
import au.com.lanvobex.humm.StringExtensions;
import au.com.lanvobex.humm.ViewExtensionsKt;
import au.com.lanvobex.humm.screens.transactions.PaymentActivity;

import com.shophumm.R;

import java.util.Collections;
import java.util.HashMap;

/**
 * The repayment list item: due date, description, purchase reference and amount, with a pay
 * button (single payments) or a check box (multiple payments).
 */
public final class TransactionTileView extends ConstraintLayout {
    /**
     * Lazily created by findViewCached and keyed by view id; it stays null until the first lookup.
     */
    public HashMap viewCache;

    public TransactionTileView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        View.inflate(context, R.layout.transactions_tile_transaction_view, this);
        // Layers draw in array order: the white fill, the divider over it, and the theme's
        // selectable-item background on top.
        setBackground(new LayerDrawable(new Drawable[]{
                ContextCompat.getDrawable(context, R.color.white),
                ContextCompat.getDrawable(context, R.drawable.bg_divider_bottom),
                ContextCompat.getDrawable(context, ViewExtensionsKt.resolveThemeAttrValue(context, android.R.attr.selectableItemBackground))
        }));

        final int padding = ViewExtensionsKt.getDimenPixelSize(context, R.dimen.spacing_2x);
        // No right padding, so the pay controls can reach the edge.
        setPadding(padding, padding, 0, padding);
    }

    /**
     * Binds the data model.
     */
    public final void setup(final TileData data) {
        final Repayment repayment = data.repayment;
        // "EEE'\n'd MMM": a Thursday 5 March reads "THU" on one line and "5 MAR" on the next.
        final String date = ViewExtensionsKt.getFlexApp(this)
                .getLocaleFormatter()
                .formatDate(repayment.getDueDate(), "EEE'\n'd MMM")
                .toUpperCase();
        final String amount = LocaleFormatter.formatCurrencyDefaults(ViewExtensionsKt.getFlexApp(this).getLocaleFormatter(),
                repayment.getAmount(), false, false, 6);
        final int grey33 = ViewExtensionsKt.getColorCompat(getContext(), R.color.hummGrey33);

        {
            final TextView dateView = (TextView) findViewCached(R.id.date);
            // Overdue repayments show their due date in the danger colour.
            dateView.setTextColor(ViewExtensionsKt.getColorCompat(dateView.getContext(), repayment.isOverdue()
                    ? R.color.hummDanger
                    : R.color.hummGrey66));
            ViewExtensionsKt.setTermBold(dateView, date, StringExtensions.cut(date, 4));
        }
        {
            final TextView nameView = (TextView) findViewCached(R.id.name);
            nameView.setTextColor(grey33);
            final String lineDescription = repayment.getLineDescription();
            // Fall back on a label derived from the repayment type.
            ViewExtensionsKt.setIfChanged(nameView, lineDescription == null
                    ? LabelsKt.getTypeLabel(repayment.getType(), nameView.getContext())
                    : lineDescription);
        }
        {
            final TextView referenceView = (TextView) findViewCached(R.id.reference);
            ViewExtensionsKt.setIfChanged(referenceView, repayment.getPurchaseId());
        }
        {
            final TextView amountView = (TextView) findViewCached(R.id.amount);
            amountView.setTextColor(grey33);
            ViewExtensionsKt.setAmountText(amountView, amount);
        }
        {
            // A repayment has no purchase progress: the purchase fields stay gone.
            HummExtensionsKt.setVisibleOrGone(findViewCached(R.id.amountStatus), false);
            HummExtensionsKt.setVisibleOrGone(findViewCached(R.id.payAmount), false);
            HummExtensionsKt.setVisibleOrGone(findViewCached(R.id.progress), false);
            HummExtensionsKt.setVisibleOrGone(findViewCached(R.id.progressOverdue), false);
        }
        final boolean payable = data.interactive && repayment.getCanMakePayment();
        {
            final Button pay = (Button) findViewCached(R.id.payButton);
            // The pay button is for one repayment; a tile with a check box is picked instead.
            HummExtensionsKt.setVisibleOrGone(pay, payable && !data.showCheckbox);
        }
        {
            final AppCompatCheckBox payCheck = (AppCompatCheckBox) findViewCached(R.id.payCheck);
            payCheck.setChecked(data.selected);
            payCheck.setEnabled(data.enabled);
            // The multi-select list builds its tiles not interactive (no pay button); the check box
            // needs only a payable repayment.
            HummExtensionsKt.setVisibleOrGone(payCheck, repayment.getCanMakePayment() && data.showCheckbox && data.selectable);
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

        View view = (View) viewCache.get(id);
        if (view == null) {
            view = findViewById(id);
            viewCache.put(id, view);
        }

        return view;
    }

    /**
     * What the tile's pay button acts on: the launch args of the payment screen for its
     * repayment. The callers name the tile's data Item (the pay button), TileData (the binders)
     * and Model (the view model); one object is all three.
     */
    public static class Item {
        public final PaymentActivity.Args payAction;

        public Item(final PaymentActivity.Args payAction) {
            this.payAction = payAction;
        }
    }

    /**
     * The repayment shown and its selection state. Equality uses only repayment and interactive.
     */
    public static class TileData extends Item implements RepaymentTileModel {
        public final Repayment repayment;

        /** Whether the tile offers payment at all (the upcoming lists do, the paid list doesn't). */
        public final boolean interactive;

        public boolean selected;
        public boolean enabled = true;
        public boolean selectable = true;
        public boolean showCheckbox;

        public TileData(final Repayment repayment, final boolean interactive) {
            super(new PaymentActivity.Args(Collections.singletonList(repayment)));
            this.repayment = repayment;
            this.interactive = interactive;
        }

        public Repayment getRepayment() {
            return repayment;
        }

        public boolean isSelected() {
            return selected;
        }

        public void setSelected(final boolean selected) {
            this.selected = selected;
        }

        public boolean isEnabled() {
            return enabled;
        }

        public void setEnabled(final boolean enabled) {
            this.enabled = enabled;
        }

        public boolean isSelectable() {
            return selectable;
        }

        public void setSelectable(final boolean selectable) {
            this.selectable = selectable;
        }

        public void setShowCheckbox(final boolean showCheckbox) {
            this.showCheckbox = showCheckbox;
        }

        /** The check box shows the selection. */
        public boolean isChecked() {
            return selected;
        }

        public void setChecked(final boolean checked) {
            this.selected = checked;
        }

        @Override
        public boolean equals(Object obj) {
            if (this != obj) {
                return obj instanceof TileData
                        && Intrinsics.areEqual(repayment, ((TileData) obj).repayment)
                        && interactive == ((TileData) obj).interactive;
            }
            return true;
        }

        @Override
        public int hashCode() {
            return (repayment != null ? repayment.hashCode() : 0) * 31 + (interactive ? 1 : 0);
        }

        @Override
        public String toString() {
            return "Model(repayment=" + repayment + ", interactive=" + interactive + ")";
        }
    }

    /**
     * The view model's name for the tile data.
     */
    public static final class Model extends TileData {
        public Model(final Repayment repayment, final boolean interactive) {
            super(repayment, interactive);
        }
    }
}
