/*
 * Renders one repayment as a list row. The constructor inflates the row layout and layers a white
 * fill, a bottom divider and the theme's selectable background. setup then reads a
 * CollectionsModel and writes the due date, description, amount, reference and pay checkbox into
 * child views. Child views come through findViewCached, which keeps a per-view map from id to view
 * so repeated binds skip the hierarchy search. CollectionsModel carries the repayment plus mutable
 * selection flags, and its equality covers only the repayment and the account-overdue flag.
 */
package au.com.lanvobex.humm.screens.transactions.views;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import au.com.lanvobex.humm.Intrinsics;
import au.com.lanvobex.humm.LabelsKt;
import au.com.lanvobex.humm.LocaleFormatter;
import au.com.lanvobex.humm.Repayment;
import au.com.lanvobex.humm.RepaymentTileModel;
import au.com.lanvobex.humm.ViewExtensionsKt;

import com.shophumm.R;

import java.util.HashMap;

/**
 * A repayment list item.
 */
public final class CollectionsTileView extends ConstraintLayout {
    public HashMap viewCache;

    public CollectionsTileView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        View.inflate(context, R.layout.transactions_collections_tile_repayment_view, this);
        // Layer order matters: the white fill is drawn first, the divider over it, and the
        // selectable background on top so its press feedback shows over both.
        setBackground(new LayerDrawable(new Drawable[]{
                ContextCompat.getDrawable(context, R.color.white),
                ContextCompat.getDrawable(context, R.drawable.bg_divider_bottom),
                ContextCompat.getDrawable(context, ViewExtensionsKt.resolveThemeAttrValue(context, android.R.attr.selectableItemBackground))
        }));
    }

    /**
     * Binds the data model.
     */
    public final void setup(final CollectionsModel model) {
        final boolean overdue = model.repayment.isOverdue();
        // The due date is formatted as day and short month and upper-cased, e.g. "3 JUN" for an
        // English locale, and is later substituted into the due-on label.
        final String dueDate = ViewExtensionsKt.getFlexApp(this)
                .getLocaleFormatter()
                .formatDate(model.repayment.getDueDate(), "d MMM")
                .toUpperCase();
        final String amount = LocaleFormatter.formatCurrencyDefaults(ViewExtensionsKt.getFlexApp(this).getLocaleFormatter(),
                model.repayment.getAmount(), false, false, 6);
        final int grey33 = ViewExtensionsKt.getColorCompat(getContext(), R.color.hummGrey33);

        // Only the date text changes colour with overdue state; name and amount use grey33 in
        // every case.
        final int dateColor = ViewExtensionsKt.getColorCompat(getContext(), overdue
                ? R.color.hummDanger
                : R.color.hummGrey66);

        {
            final TextView dateView = (TextView) findViewCached(R.id.collectionsDate);
            // The whole label is upper-cased after substitution so the surrounding label text
            // matches the already upper-cased date.
            final String date = dateView.getContext().getString(R.string.label_due_on_x, dueDate)
                    .toUpperCase();
            ViewExtensionsKt.setTermBold(dateView, date, "vendo");
            dateView.setTextColor(dateColor);
        }
        {
            final TextView nameView = (TextView) findViewCached(R.id.collectionsName);
            nameView.setTextColor(grey33);
            final Context context = nameView.getContext();
            final String lineDescription = model.repayment.getLineDescription();
            // Fall back on a label derived from the repayment type.
            final String description = lineDescription == null
                    ? LabelsKt.getTypeLabel(model.repayment.getType(), context)
                    : lineDescription;
            ViewExtensionsKt.setIfChanged(nameView, description);
        }
        {
            final TextView amountView = (TextView) findViewCached(R.id.collectionsAmount);
            amountView.setTextColor(grey33);
            ViewExtensionsKt.setAmountText(amountView, amount);
        }
        {
            final AppCompatCheckBox chk = (AppCompatCheckBox) findViewCached(R.id.collectionsPayCheck);
            chk.setChecked(model.checked);
            // All three flags must hold for toVisibilityInvisible to get true; e.g. showCheckbox
            // and selectable true but getCanMakePayment false passes false. The checked state is
            // applied either way.
            chk.setVisibility(ViewExtensionsKt.toVisibilityInvisible(model.showCheckbox && model.repayment.getCanMakePayment() && model.selectable));
        }
        {
            final TextView referenceView = (TextView) findViewCached(R.id.collectionsReference);
            ViewExtensionsKt.setIfChanged(referenceView, model.repayment.getPurchaseId());
        }
    }

    /**
     * Model.
     */
    public static final class CollectionsModel implements RepaymentTileModel {
        /** The repayment data. */
        public final Repayment repayment;

        /** Whether the user's account is overdue or not. */
        public final boolean accountOverdue;

        /**
         * Selection flags are mutable and set through the RepaymentTileModel setters; none of them
         * take part in equals or hashCode.
         */
        public boolean selectable;
        public boolean checked;
        public boolean showCheckbox;

        public CollectionsModel(final Repayment repayment, final boolean accountOverdue) {
            this.repayment = repayment;
            this.accountOverdue = accountOverdue;

            // A repayment starts checked exactly when getCanMakePayment is true for it.
            checked = repayment.getCanMakePayment();
        }

        /**
         * @see Object#equals(Object)
         */
        @Override
        public final boolean equals(Object obj) {
            // Two distinct models are equal when they hold equal repayments and the same
            // account-overdue flag; selectable, checked and showCheckbox are ignored.
            if (this != obj) {
                return obj instanceof CollectionsModel
                        && Intrinsics.areEqual(repayment, ((CollectionsModel) obj).repayment)
                        && accountOverdue == ((CollectionsModel) obj).accountOverdue;
            }
            return true;
        }

        @Override
        public final boolean isSelectable() {
            return selectable;
        }

        @Override public Repayment getRepayment() {
            return repayment;
        }

        @Override public void setSelectable(final boolean selectable) {
            this.selectable = selectable;
        }

        @Override
        public void setShowCheckbox(boolean showCheckbox) {
            this.showCheckbox = showCheckbox;
        }

        @Override public void setChecked(final boolean checked) {
            this.checked = checked;
        }                   @Override public boolean isChecked() { return checked; }

        /**
         * @see Object#hashCode()
         */
        @Override
        public final int hashCode() {
            // Combines the repayment hash with the flag, e.g. a repayment hash of 10 with
            // accountOverdue true gives 10 * 31 + 1 = 311; a null repayment counts as 0.
            return (repayment != null ? repayment.hashCode() : 0) * 31 + (accountOverdue ? 1 : 0);
        }

        /**
         * @see Object#toString()
         */
        @Override
        public final String toString() {
            return "Model(repayment=" +
                    repayment +
                    ", isAccountOverdue=" +
                    accountOverdue +
                    ")";
        }
    }

    /**
     * The map is created on first use and kept for the view's life. A found view is stored by id,
     * while a null result from findViewById reads back as absent and is searched again on the next
     * call.
     */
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
}
