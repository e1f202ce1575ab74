/*
 * Feeds a RecyclerView from a LiveData list of billers, drawing one card per biller and, when
 * showFooter is set, one extra footer row after them. Item count and view type both come from the
 * list's current size, so position == size marks the footer (type 1) and every other position is a
 * biller row (type 0). onCreateViewHolder builds a BillerViewHolder or a BillerSelectionHost to
 * match. onBindViewHolder copies a biller's name, code and crn into the card. Taps on a card go to
 * the BillerActionCallback with the bound biller, while the footer gets its own listener.
 */
package au.com.lanvobex.humm;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Space;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.LiveData;
import androidx.recyclerview.widget.RecyclerView;

import com.shophumm.R;

import java.util.List;
import kotlin.collections.EmptyList;

/**
 * Declared as a raw RecyclerView.Adapter, so holders arrive as the base ViewHolder type and must
 * be checked or cast before binding.
 */
public final class BillerListAdapter extends RecyclerView.Adapter {

    /**
     * Read on every count, type and bind call. Nothing in this class calls a notify method, so
     * whoever changes this flag must tell the adapter that the item count changed.
     */
    public boolean showFooter;
    /**
     * Not observed here: the adapter pulls getValue() on each call, and a null value counts as an
     * empty list everywhere.
     */
    public final LiveData<List<Biller>> billers;
    /**
     * Not checked for null here, but each biller row's holder throws on a null callback, so it
     * must be non-null before any biller row is created.
     */
    public final BillerActionCallback callback;
    /**
     * Handed unchanged to each footer holder; no null check is made in this class.
     */
    public final BillerSelectionHost.BillerSelectionListener footerCallback;

    /**
     * A null billers LiveData throws at once, while the two callbacks are stored as given.
     */
    public BillerListAdapter(LiveData<List<Biller>> billers, BillerActionCallback callback, BillerSelectionHost.BillerSelectionListener footerCallback) {
        if (billers == null) {
            Intrinsics.throwParameterIsNullException("billers");
            throw null;
        }
        this.billers = billers;
        this.callback = callback;
        this.footerCallback = footerCallback;
    }

    @Override
    public int getItemCount() {
        // Example: three billers with showFooter true gives 3 + 1 = 4 items. A null list value
        // with the footer on gives 0 + 1 = 1, so the footer can show with no billers.
        List<Biller> list = this.billers.getValue();
        return (list == null ? EmptyList.INSTANCE : list).size() + ((this.showFooter) ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        // The footer sits in the slot just past the last biller, so it is checked against the
        // current size rather than a stored index. With 3 billers, position 3 returns 1 and
        // positions 0 to 2 return 0.
        if (this.showFooter) {
            List<Biller> list = this.billers.getValue();
            if (position == (list == null ? EmptyList.INSTANCE : list).size()) {
                return 1;
            }
        }
        return 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder == null) {
            Intrinsics.throwParameterIsNullException("holder");
            throw null;
        }
        // The footer row has nothing to bind, so this returns before the list is indexed. Without
        // it, position == size would make get() throw an IndexOutOfBoundsException.
        if (this.showFooter) {
            List<Biller> list = this.billers.getValue();
            if (position == (list == null ? EmptyList.INSTANCE : list).size()) {
                return;
            }
        }
        List<Biller> value = this.billers.getValue();
        // A null list value binds nothing, leaving the holder showing whatever it held before.
        if (value != null) {
            // Any holder that is not a BillerViewHolder is skipped instead of cast, so a
            // mismatched holder cannot raise a ClassCastException here.
            BillerViewHolder billerViewHolder = (BillerViewHolder) (!(holder instanceof BillerViewHolder) ? null : holder);
            if (billerViewHolder != null) {
                // A null entry in the list throws instead of being drawn as a blank card.
                Biller biller = value.get(position);
                if (biller == null) {
                    Intrinsics.throwParameterIsNullException("billers");
                    throw null;
                }
                // Stored so the click listeners read the biller bound at tap time; a recycled
                // holder therefore acts on its latest biller, not the one it was first made for.
                billerViewHolder.biller = biller;
                billerViewHolder.nameView.setText(biller.getName());
                // The code goes through String.valueOf so a non-string value still becomes display
                // text.
                billerViewHolder.codeView.setText(String.valueOf(biller.getCode()));
                billerViewHolder.crnView.setText(biller.getCrn());
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (parent != null) {
            Context context = parent.getContext();
            Intrinsics.checkExpressionValueIsNotNull(context, "parent.context");
            // Any viewType other than 0 gets the footer holder, which matches getItemViewType
            // returning only 0 or 1.
            return viewType == 0 ? new BillerViewHolder(context, this.callback) : new BillerSelectionHost(context, this.footerCallback);
        }
        Intrinsics.throwParameterIsNullException("parent");
        throw null;
    }

    /**
     * Builds its whole card in code inside the root layout supplied by RowViewHolder. It keeps
     * references to the three value text views so onBindViewHolder can update them without
     * searching the view tree.
     */
    public static final class BillerViewHolder extends RowViewHolder {
        /**
         * Null until the first bind; each click handler checks it and does nothing while it is
         * null.
         */
        public Biller biller;
        public AppCompatTextView codeView;
        public AppCompatTextView crnView;
        public AppCompatTextView nameView;

        public BillerViewHolder(Context context, BillerActionCallback callback) {
            super(context);
            if (callback == null) {
                Intrinsics.throwParameterIsNullException("callback");
                throw null;
            }
            // The value views are created first so the layout code below styles and places the
            // same instances the adapter later writes to.
            this.nameView = new AppCompatTextView(context);
            this.codeView = new AppCompatTextView(context);
            this.crnView = new AppCompatTextView(context);
            RelativeLayout rootLayout = getRootLayout();
            LinearLayout cardLayout = new LinearLayout(context);
            LinearLayout.LayoutParams cardParams = LayoutUtils.INSTANCE.createMatchParentParams();
            HummExtensionsKt.setMatchParentWidthHeight(cardParams);
            // The card is inset from the row by a top margin and equal start and end margins,
            // which keeps neighbouring cards apart.
            HummExtensionsKt.setTopMargin(cardParams, R.dimen.spacing_1x_half);
            HummExtensionsKt.setStartMargin(cardParams, R.dimen.spacing_1x);
            HummExtensionsKt.setEndMargin(cardParams, R.dimen.spacing_1x);
            cardLayout.setOrientation(LinearLayout.VERTICAL);
            // A white rounded background with corner radius 8 sits behind the vertical card, which
            // stacks the header, a divider and three detail rows in that order.
            RoundedRectDrawable cardBackground = new RoundedRectDrawable(ContextCompat.getColor(context, R.color.white));
            cardBackground.setCornerRadius(8);
            cardLayout.setBackground(cardBackground);
            // The header row lays out, left to right, a fixed-size logo, a flexible gap, and the
            // edit, delete and pay actions, all centred vertically.
            LinearLayout headerRow = new LinearLayout(context);
            LinearLayout.LayoutParams headerRowParams = LayoutUtils.INSTANCE.createMatchParentParams();
            HummExtensionsKt.setMatchParentWidthHeight(headerRowParams);
            headerRow.setOrientation(LinearLayout.HORIZONTAL);
            ViewPaddingSetter viewPaddingSetter = new ViewPaddingSetter(headerRow, null);
            viewPaddingSetter.setPaddingBottom(R.dimen.spacing_1x_half);
            viewPaddingSetter.setPaddingTop(R.dimen.spacing_1x_half);
            viewPaddingSetter.setPaddingLeft(R.dimen.spacing_2x_half);
            viewPaddingSetter.setPaddingRight(R.dimen.spacing_3x);
            AppCompatImageView bpayLogo = new AppCompatImageView(context);
            LinearLayout.LayoutParams bpayLogoParams = LayoutUtils.INSTANCE.createMatchParentParams();
            // The logo gets a fixed size of 65 by 30 and no weight, so the weighted views below
            // split only the width it leaves.
            HummExtensionsKt.setSize(bpayLogoParams, 65, 30);
            bpayLogo.setBackgroundResource(R.drawable.ic_bpay);
            headerRow.setGravity(Gravity.CENTER_VERTICAL);
            headerRow.addView(bpayLogo, bpayLogoParams);
            Space space = new Space(context);
            LinearLayout.LayoutParams spaceParams = LayoutUtils.INSTANCE.createMatchParentParams();
            // Width 0 with a weight makes the gap share the leftover width with the three actions
            // by weights 1 : 0.8 : 1.1 : 1, a total of 3.9. With 390 px left after the logo, the
            // gap gets 100, edit 80, delete 110 and pay 100.
            spaceParams.width = 0;
            spaceParams.gravity = Gravity.CENTER_VERTICAL;
            spaceParams.weight = 1.0f;
            headerRow.addView(space, spaceParams);
            AppCompatTextView editAction = new AppCompatTextView(context);
            LinearLayout.LayoutParams editActionParams = LayoutUtils.INSTANCE.createMatchParentParams();
            editActionParams.width = 0;
            editActionParams.weight = 0.8f;
            editAction.setText(R.string.bPay_saved_biller_edit);
            editAction.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14.0f);
            editAction.setGravity(Gravity.CENTER_VERTICAL);
            editAction.setLetterSpacing(0.04f);
            HummExtensionsKt.setFontRes(editAction, R.font.roboto_medium);
            editAction.setTextColor(ContextCompat.getColor(context, R.color.hummOrange));
            headerRow.addView(editAction, editActionParams);
            // Each action listener forwards the biller bound at tap time; edit, delete and pay map
            // one to one onto the callback's methods.
            editAction.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    Biller selected = BillerViewHolder.this.biller;
                    if (selected != null) {
                        callback.onEdit(selected);
                    }
                }
            });
            AppCompatTextView deleteAction = new AppCompatTextView(context);
            LinearLayout.LayoutParams deleteActionParams = LayoutUtils.INSTANCE.createMatchParentParams();
            deleteActionParams.width = 0;
            deleteActionParams.weight = 1.1f;
            deleteAction.setText(R.string.bPay_saved_biller_delete);
            deleteAction.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14.0f);
            deleteAction.setGravity(Gravity.CENTER_VERTICAL);
            deleteAction.setLetterSpacing(0.04f);
            HummExtensionsKt.setFontRes(deleteAction, R.font.roboto_medium);
            deleteAction.setTextColor(ContextCompat.getColor(context, R.color.hummMediumGreen));
            headerRow.addView(deleteAction, deleteActionParams);
            deleteAction.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    Biller selected = BillerViewHolder.this.biller;
                    if (selected != null) {
                        callback.onDelete(selected);
                    }
                }
            });
            // Pay is drawn as a filled orange button with corner radius 3 and white text, unlike
            // the plain text edit and delete actions.
            AppCompatTextView payAction = new AppCompatTextView(context);
            LinearLayout.LayoutParams payActionParams = LayoutUtils.INSTANCE.createMatchParentParams();
            payActionParams.width = 0;
            payActionParams.weight = 1.0f;
            HummExtensionsKt.setSize(payActionParams, 0, 40);
            payAction.setText(R.string.bPay_saved_biller_pay);
            payAction.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16.0f);
            payAction.setGravity(Gravity.CENTER);
            payAction.setLetterSpacing(0.09f);
            HummExtensionsKt.setFontRes(payAction, R.font.roboto_medium);
            RoundedRectDrawable payActionBackground = new RoundedRectDrawable(ContextCompat.getColor(context, R.color.hummOrange));
            payActionBackground.setCornerRadius(3);
            payAction.setBackground(payActionBackground);
            payAction.setTextColor(ContextCompat.getColor(context, R.color.white));
            headerRow.addView(payAction, payActionParams);
            payAction.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    Biller selected = BillerViewHolder.this.biller;
                    if (selected != null) {
                        callback.onPay(selected);
                    }
                }
            });
            cardLayout.addView(headerRow, headerRowParams);
            // A thin grey divider, given a height of 1.5 through setLayoutHeight, separates the
            // header from the detail rows.
            View divider = new View(context);
            LinearLayout.LayoutParams dividerParams = LayoutUtils.INSTANCE.createMatchParentParams();
            HummExtensionsKt.setLayoutHeight(dividerParams, 1.5);
            divider.setBackgroundColor(ContextCompat.getColor(context, R.color.light_grey));
            cardLayout.addView(divider, dividerParams);
            // Each detail row pairs a fixed label with a value view, both at width 0 and weight 1,
            // so each takes half of the row's width after padding.
            LinearLayout nameRow = new LinearLayout(context);
            LinearLayout.LayoutParams nameRowParams = LayoutUtils.INSTANCE.createMatchParentParams();
            HummExtensionsKt.setMatchParentWidthHeight(nameRowParams);
            nameRow.setOrientation(LinearLayout.HORIZONTAL);
            ViewPaddingSetter viewPaddingSetter2 = new ViewPaddingSetter(nameRow, null);
            viewPaddingSetter2.setPaddingTop(R.dimen.spacing_2x);
            viewPaddingSetter2.setPaddingLeft(R.dimen.spacing_2x_half);
            viewPaddingSetter2.setPaddingRight(R.dimen.spacing_3x);
            AppCompatTextView nameLabel = new AppCompatTextView(context);
            LinearLayout.LayoutParams nameLabelParams = LayoutUtils.INSTANCE.createMatchParentParams();
            nameLabelParams.width = 0;
            nameLabelParams.weight = 1.0f;
            nameLabel.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14.0f);
            nameLabel.setGravity(Gravity.CENTER_VERTICAL);
            nameLabel.setLetterSpacing(0.03f);
            HummExtensionsKt.setFontRes(nameLabel, R.font.roboto_regular);
            nameLabel.setTextColor(ContextCompat.getColor(context, R.color.hummGrey66));
            nameLabel.setText(R.string.bPay_saved_biller_biller_name);
            nameRow.addView(nameLabel, nameLabelParams);
            AppCompatTextView nameView = this.nameView;
            LinearLayout.LayoutParams nameViewParams = LayoutUtils.INSTANCE.createMatchParentParams();
            nameViewParams.width = 0;
            nameViewParams.weight = 1.0f;
            ViewPaddingSetter viewPaddingSetter3 = new ViewPaddingSetter(nameView, null, 2);
            viewPaddingSetter3.setPaddingAll(R.dimen.spacing_1x_half);
            nameView.setGravity(Gravity.CENTER);
            nameView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12.0f);
            nameView.setLetterSpacing(0.1f);
            // One line with an end ellipsis stops a long value from growing the row; the full text
            // stays in the view but is cut when drawn.
            nameView.setMaxLines(1);
            nameView.setEllipsize(TextUtils.TruncateAt.END);
            HummExtensionsKt.setFontRes(nameView, R.font.roboto_medium);
            nameView.setTextColor(ContextCompat.getColor(context, R.color.hummMediumGreen));
            RoundedRectDrawable nameViewBackground = new RoundedRectDrawable(ContextCompat.getColor(context, R.color.bpayGrey));
            nameViewBackground.setCornerRadius(3);
            nameView.setBackground(nameViewBackground);
            nameRow.addView(nameView, nameViewParams);
            cardLayout.addView(nameRow, nameRowParams);
            LinearLayout codeRow = new LinearLayout(context);
            LinearLayout.LayoutParams codeRowParams = LayoutUtils.INSTANCE.createMatchParentParams();
            HummExtensionsKt.setMatchParentWidthHeight(codeRowParams);
            codeRow.setOrientation(LinearLayout.HORIZONTAL);
            ViewPaddingSetter viewPaddingSetter4 = new ViewPaddingSetter(codeRow, null);
            viewPaddingSetter4.setPaddingTop(R.dimen.spacing_1x_half);
            viewPaddingSetter4.setPaddingLeft(R.dimen.spacing_2x_half);
            viewPaddingSetter4.setPaddingRight(R.dimen.spacing_3x);
            AppCompatTextView codeLabel = new AppCompatTextView(context);
            LinearLayout.LayoutParams codeLabelParams = LayoutUtils.INSTANCE.createMatchParentParams();
            codeLabelParams.width = 0;
            codeLabelParams.weight = 1.0f;
            codeLabel.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14.0f);
            codeLabel.setGravity(Gravity.CENTER_VERTICAL);
            codeLabel.setLetterSpacing(0.03f);
            HummExtensionsKt.setFontRes(codeLabel, R.font.roboto_regular);
            codeLabel.setTextColor(ContextCompat.getColor(context, R.color.hummGrey66));
            codeLabel.setText(R.string.bpay_saved_biller_biller_code);
            codeRow.addView(codeLabel, codeLabelParams);
            AppCompatTextView codeView = this.codeView;
            LinearLayout.LayoutParams codeViewParams = LayoutUtils.INSTANCE.createMatchParentParams();
            codeViewParams.width = 0;
            codeViewParams.weight = 1.0f;
            ViewPaddingSetter viewPaddingSetter5 = new ViewPaddingSetter(codeView, null, 2);
            viewPaddingSetter5.setPaddingAll(R.dimen.spacing_1x_half);
            codeView.setGravity(Gravity.CENTER);
            codeView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12.0f);
            codeView.setLetterSpacing(0.1f);
            codeView.setMaxLines(1);
            codeView.setEllipsize(TextUtils.TruncateAt.END);
            HummExtensionsKt.setFontRes(codeView, R.font.roboto_medium);
            codeView.setTextColor(ContextCompat.getColor(context, R.color.hummMediumGreen));
            RoundedRectDrawable codeViewBackground = new RoundedRectDrawable(ContextCompat.getColor(context, R.color.bpayGrey));
            codeViewBackground.setCornerRadius(3);
            codeView.setBackground(codeViewBackground);
            codeRow.addView(codeView, codeViewParams);
            cardLayout.addView(codeRow, codeRowParams);
            LinearLayout crnRow = new LinearLayout(context);
            LinearLayout.LayoutParams crnRowParams = LayoutUtils.INSTANCE.createMatchParentParams();
            HummExtensionsKt.setMatchParentWidthHeight(crnRowParams);
            crnRow.setOrientation(LinearLayout.HORIZONTAL);
            ViewPaddingSetter viewPaddingSetter6 = new ViewPaddingSetter(crnRow, null);
            viewPaddingSetter6.setPaddingTop(R.dimen.spacing_1x_half);
            viewPaddingSetter6.setPaddingLeft(R.dimen.spacing_2x_half);
            viewPaddingSetter6.setPaddingRight(R.dimen.spacing_3x);
            // Only the last detail row gets bottom padding, which closes off the card below the
            // crn value.
            viewPaddingSetter6.setPaddingBottom(R.dimen.spacing_2x);
            AppCompatTextView crnLabel = new AppCompatTextView(context);
            LinearLayout.LayoutParams crnLabelParams = LayoutUtils.INSTANCE.createMatchParentParams();
            crnLabelParams.width = 0;
            crnLabelParams.weight = 1.0f;
            crnLabel.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14.0f);
            crnLabel.setGravity(Gravity.CENTER_VERTICAL);
            crnLabel.setLetterSpacing(0.03f);
            HummExtensionsKt.setFontRes(crnLabel, R.font.roboto_regular);
            crnLabel.setTextColor(ContextCompat.getColor(context, R.color.hummGrey66));
            crnLabel.setText(R.string.bPay_saved_biller_crn);
            crnRow.addView(crnLabel, crnLabelParams);
            AppCompatTextView crnView = this.crnView;
            LinearLayout.LayoutParams crnViewParams = LayoutUtils.INSTANCE.createMatchParentParams();
            crnViewParams.width = 0;
            crnViewParams.weight = 1.0f;
            ViewPaddingSetter viewPaddingSetter7 = new ViewPaddingSetter(crnView, null, 2);
            viewPaddingSetter7.setPaddingAll(R.dimen.spacing_1x_half);
            crnView.setGravity(Gravity.CENTER);
            crnView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12.0f);
            crnView.setLetterSpacing(0.1f);
            crnView.setMaxLines(1);
            crnView.setEllipsize(TextUtils.TruncateAt.END);
            HummExtensionsKt.setFontRes(crnView, R.font.roboto_medium);
            crnView.setTextColor(ContextCompat.getColor(context, R.color.hummMediumGreen));
            RoundedRectDrawable crnViewBackground = new RoundedRectDrawable(ContextCompat.getColor(context, R.color.bpayGrey));
            crnViewBackground.setCornerRadius(3);
            crnView.setBackground(crnViewBackground);
            crnRow.addView(crnView, crnViewParams);
            cardLayout.addView(crnRow, crnRowParams);
            rootLayout.addView(cardLayout, cardParams);
            // Tapping the card anywhere outside the three action views, which handle their own
            // taps, also calls onPay with the bound biller.
            rootLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    Biller selected = BillerViewHolder.this.biller;
                    if (selected != null) {
                        callback.onPay(selected);
                    }
                }
            });
        }
    }

    /**
     * Receives the bound biller for each of the card's actions. The adapter passes one instance to
     * every biller row it creates, so the implementation must tell billers apart by the argument.
     */
    public interface BillerActionCallback {

        void onDelete(Biller biller);

        void onEdit(Biller biller);

        void onPay(Biller biller);
    }
}
