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
 * Adapter for saved billers, with an optional footer row after them. Positions 0 to n-1 are
 * billers from the current LiveData value, and position n is the footer when showFooter is set. A
 * null list counts as empty throughout.
 */
public final class BillerListAdapter extends RecyclerView.Adapter {

    /**
     * This flag changes both the item count and the type of the last row. Nothing here notifies
     * the RecyclerView, so changing it without a notify call leaves the RecyclerView with a stale
     * count.
     */
    public boolean showFooter;
    public final LiveData<List<Biller>> billers;
    public final BillerActionCallback callback;
    public final BillerSelectionHost.BillerSelectionListener footerCallback;

    /**
     * Only billers is checked for null here. callback is checked when the first biller row is
     * created, and footerCallback is passed on unchecked.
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
        // The LiveData value is read on every call. For example, 3 billers with the footer gives 4
        // rows, and a null list with the footer gives 1.
        List<Biller> list = this.billers.getValue();
        return (list == null ? EmptyList.INSTANCE : list).size() + ((this.showFooter) ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        // The footer sits at the position equal to the list size. With 3 billers, position 3 is
        // type 1 and positions 0 to 2 are type 0.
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
        // The footer row has no data to bind.
        if (this.showFooter) {
            List<Biller> list = this.billers.getValue();
            if (position == (list == null ? EmptyList.INSTANCE : list).size()) {
                return;
            }
        }
        // A null list binds nothing. Otherwise the position must be inside the list, or get
        // throws.
        List<Biller> value = this.billers.getValue();
        if (value != null) {
            // Only biller holders receive data, and any other holder type is left as it is.
            BillerViewHolder billerViewHolder = (BillerViewHolder) (!(holder instanceof BillerViewHolder) ? null : holder);
            if (billerViewHolder != null) {
                Biller biller = value.get(position);
                if (biller == null) {
                    Intrinsics.throwParameterIsNullException("billers");
                    throw null;
                }
                // The biller is stored so the click listeners act on the one currently shown.
                // Rebinding a recycled holder replaces it.
                billerViewHolder.biller = biller;
                billerViewHolder.nameView.setText(biller.getName());
                // The code goes through String.valueOf, so a code that is not a string is shown in
                // its text form.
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
            // Type 0 builds a biller row and any other type builds the footer host.
            // getItemViewType only ever returns 0 or 1.
            return viewType == 0 ? new BillerViewHolder(context, this.callback) : new BillerSelectionHost(context, this.footerCallback);
        }
        Intrinsics.throwParameterIsNullException("parent");
        throw null;
    }

    /**
     * A biller row built entirely in code. It has a header with the bpay image and the edit,
     * delete and pay texts, then a divider, then label and value rows for name, code and CRN.
     */
    public static final class BillerViewHolder extends RowViewHolder {
        public Biller biller;
        public AppCompatTextView codeView;
        public AppCompatTextView crnView;
        public AppCompatTextView nameView;

        public BillerViewHolder(Context context, BillerActionCallback callback) {
            super(context);
            // The callback is required because all four click listeners below capture it.
            if (callback == null) {
                Intrinsics.throwParameterIsNullException("callback");
                throw null;
            }
            this.nameView = new AppCompatTextView(context);
            this.codeView = new AppCompatTextView(context);
            this.crnView = new AppCompatTextView(context);
            RelativeLayout rootLayout = getRootLayout();
            LinearLayout cardLayout = new LinearLayout(context);
            // These are the outer card's params. They are only applied when the card is added to
            // the root layout at the end of the constructor.
            LinearLayout.LayoutParams layoutParams = LayoutUtils.INSTANCE.createMatchParentParams();
            HummExtensionsKt.setMatchParentWidthHeight(layoutParams);
            HummExtensionsKt.setTopMargin(layoutParams, R.dimen.spacing_1x_half);
            HummExtensionsKt.setStartMargin(layoutParams, R.dimen.spacing_1x);
            HummExtensionsKt.setEndMargin(layoutParams, R.dimen.spacing_1x);
            cardLayout.setOrientation(LinearLayout.VERTICAL);
            RoundedRectDrawable roundedRectDrawable = new RoundedRectDrawable(ContextCompat.getColor(context, R.color.white));
            roundedRectDrawable.setCornerRadius(8);
            cardLayout.setBackground(roundedRectDrawable);
            LinearLayout headerRow = new LinearLayout(context);
            LinearLayout.LayoutParams layoutParams2 = LayoutUtils.INSTANCE.createMatchParentParams();
            HummExtensionsKt.setMatchParentWidthHeight(layoutParams2);
            headerRow.setOrientation(LinearLayout.HORIZONTAL);
            ViewPaddingSetter viewPaddingSetter = new ViewPaddingSetter(headerRow, null);
            viewPaddingSetter.setPaddingBottom(R.dimen.spacing_1x_half);
            viewPaddingSetter.setPaddingTop(R.dimen.spacing_1x_half);
            viewPaddingSetter.setPaddingLeft(R.dimen.spacing_2x_half);
            viewPaddingSetter.setPaddingRight(R.dimen.spacing_3x);
            AppCompatImageView bpayLogo = new AppCompatImageView(context);
            LinearLayout.LayoutParams layoutParams3 = LayoutUtils.INSTANCE.createMatchParentParams();
            HummExtensionsKt.setSize(layoutParams3, 65, 30);
            bpayLogo.setBackgroundResource(R.drawable.ic_bpay);
            headerRow.setGravity(Gravity.CENTER_VERTICAL);
            headerRow.addView(bpayLogo, layoutParams3);
            // Width after the 65-wide image is shared by weight among the spacer (1), edit (0.8),
            // delete (1.1) and pay (1.0). That is 3.9 in total, so pay gets about 1.0 / 3.9,
            // roughly 26%.
            Space space = new Space(context);
            LinearLayout.LayoutParams layoutParams4 = LayoutUtils.INSTANCE.createMatchParentParams();
            layoutParams4.width = 0;
            layoutParams4.gravity = Gravity.CENTER_VERTICAL;
            layoutParams4.weight = 1.0f;
            headerRow.addView(space, layoutParams4);
            AppCompatTextView editAction = new AppCompatTextView(context);
            LinearLayout.LayoutParams layoutParams5 = LayoutUtils.INSTANCE.createMatchParentParams();
            layoutParams5.width = 0;
            layoutParams5.weight = 0.8f;
            editAction.setText(R.string.bPay_saved_biller_edit);
            editAction.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14.0f);
            editAction.setGravity(Gravity.CENTER_VERTICAL);
            editAction.setLetterSpacing(0.04f);
            HummExtensionsKt.setFontRes(editAction, R.font.roboto_medium);
            editAction.setTextColor(ContextCompat.getColor(context, R.color.hummOrange));
            headerRow.addView(editAction, layoutParams5);
            editAction.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    // The action uses whichever biller was last bound. A tap before any bind does
                    // nothing.
                    Biller selected = BillerViewHolder.this.biller;
                    if (selected != null) {
                        callback.onEdit(selected);
                    }
                }
            });
            AppCompatTextView deleteAction = new AppCompatTextView(context);
            LinearLayout.LayoutParams layoutParams6 = LayoutUtils.INSTANCE.createMatchParentParams();
            layoutParams6.width = 0;
            layoutParams6.weight = 1.1f;
            deleteAction.setText(R.string.bPay_saved_biller_delete);
            deleteAction.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14.0f);
            deleteAction.setGravity(Gravity.CENTER_VERTICAL);
            deleteAction.setLetterSpacing(0.04f);
            HummExtensionsKt.setFontRes(deleteAction, R.font.roboto_medium);
            deleteAction.setTextColor(ContextCompat.getColor(context, R.color.hummMediumGreen));
            headerRow.addView(deleteAction, layoutParams6);
            deleteAction.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    Biller selected = BillerViewHolder.this.biller;
                    if (selected != null) {
                        callback.onDelete(selected);
                    }
                }
            });
            AppCompatTextView payAction = new AppCompatTextView(context);
            LinearLayout.LayoutParams layoutParams7 = LayoutUtils.INSTANCE.createMatchParentParams();
            layoutParams7.width = 0;
            layoutParams7.weight = 1.0f;
            HummExtensionsKt.setSize(layoutParams7, 0, 40);
            payAction.setText(R.string.bPay_saved_biller_pay);
            payAction.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16.0f);
            payAction.setGravity(Gravity.CENTER);
            payAction.setLetterSpacing(0.09f);
            HummExtensionsKt.setFontRes(payAction, R.font.roboto_medium);
            RoundedRectDrawable roundedRectDrawable2 = new RoundedRectDrawable(ContextCompat.getColor(context, R.color.hummOrange));
            roundedRectDrawable2.setCornerRadius(3);
            payAction.setBackground(roundedRectDrawable2);
            payAction.setTextColor(ContextCompat.getColor(context, R.color.white));
            headerRow.addView(payAction, layoutParams7);
            payAction.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    Biller selected = BillerViewHolder.this.biller;
                    if (selected != null) {
                        callback.onPay(selected);
                    }
                }
            });
            cardLayout.addView(headerRow, layoutParams2);
            // This thin line divides the action header from the detail rows.
            View divider = new View(context);
            LinearLayout.LayoutParams layoutParams8 = LayoutUtils.INSTANCE.createMatchParentParams();
            HummExtensionsKt.setLayoutHeight(layoutParams8, 1.5);
            divider.setBackgroundColor(ContextCompat.getColor(context, R.color.light_grey));
            cardLayout.addView(divider, layoutParams8);
            LinearLayout nameRow = new LinearLayout(context);
            LinearLayout.LayoutParams layoutParams9 = LayoutUtils.INSTANCE.createMatchParentParams();
            HummExtensionsKt.setMatchParentWidthHeight(layoutParams9);
            nameRow.setOrientation(LinearLayout.HORIZONTAL);
            ViewPaddingSetter viewPaddingSetter2 = new ViewPaddingSetter(nameRow, null);
            viewPaddingSetter2.setPaddingTop(R.dimen.spacing_2x);
            viewPaddingSetter2.setPaddingLeft(R.dimen.spacing_2x_half);
            viewPaddingSetter2.setPaddingRight(R.dimen.spacing_3x);
            AppCompatTextView appCompatTextView4 = new AppCompatTextView(context);
            LinearLayout.LayoutParams layoutParams10 = LayoutUtils.INSTANCE.createMatchParentParams();
            layoutParams10.width = 0;
            layoutParams10.weight = 1.0f;
            appCompatTextView4.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14.0f);
            appCompatTextView4.setGravity(Gravity.CENTER_VERTICAL);
            appCompatTextView4.setLetterSpacing(0.03f);
            HummExtensionsKt.setFontRes(appCompatTextView4, R.font.roboto_regular);
            appCompatTextView4.setTextColor(ContextCompat.getColor(context, R.color.hummGrey66));
            appCompatTextView4.setText(R.string.bPay_saved_biller_biller_name);
            nameRow.addView(appCompatTextView4, layoutParams10);
            // nameView, codeView and crnView are the fields filled in onBindViewHolder. They are
            // kept to one line with an end ellipsis, so long values do not grow the row.
            AppCompatTextView appCompatTextView5 = this.nameView;
            LinearLayout.LayoutParams layoutParams11 = LayoutUtils.INSTANCE.createMatchParentParams();
            layoutParams11.width = 0;
            layoutParams11.weight = 1.0f;
            ViewPaddingSetter viewPaddingSetter3 = new ViewPaddingSetter(appCompatTextView5, null, 2);
            viewPaddingSetter3.setPaddingAll(R.dimen.spacing_1x_half);
            appCompatTextView5.setGravity(Gravity.CENTER);
            appCompatTextView5.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12.0f);
            appCompatTextView5.setLetterSpacing(0.1f);
            appCompatTextView5.setMaxLines(1);
            appCompatTextView5.setEllipsize(TextUtils.TruncateAt.END);
            HummExtensionsKt.setFontRes(appCompatTextView5, R.font.roboto_medium);
            appCompatTextView5.setTextColor(ContextCompat.getColor(context, R.color.hummMediumGreen));
            RoundedRectDrawable roundedRectDrawable3 = new RoundedRectDrawable(ContextCompat.getColor(context, R.color.bpayGrey));
            roundedRectDrawable3.setCornerRadius(3);
            appCompatTextView5.setBackground(roundedRectDrawable3);
            nameRow.addView(appCompatTextView5, layoutParams11);
            cardLayout.addView(nameRow, layoutParams9);
            LinearLayout codeRow = new LinearLayout(context);
            LinearLayout.LayoutParams layoutParams12 = LayoutUtils.INSTANCE.createMatchParentParams();
            HummExtensionsKt.setMatchParentWidthHeight(layoutParams12);
            codeRow.setOrientation(LinearLayout.HORIZONTAL);
            ViewPaddingSetter viewPaddingSetter4 = new ViewPaddingSetter(codeRow, null);
            viewPaddingSetter4.setPaddingTop(R.dimen.spacing_1x_half);
            viewPaddingSetter4.setPaddingLeft(R.dimen.spacing_2x_half);
            viewPaddingSetter4.setPaddingRight(R.dimen.spacing_3x);
            AppCompatTextView appCompatTextView6 = new AppCompatTextView(context);
            LinearLayout.LayoutParams layoutParams13 = LayoutUtils.INSTANCE.createMatchParentParams();
            layoutParams13.width = 0;
            layoutParams13.weight = 1.0f;
            appCompatTextView6.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14.0f);
            appCompatTextView6.setGravity(Gravity.CENTER_VERTICAL);
            appCompatTextView6.setLetterSpacing(0.03f);
            HummExtensionsKt.setFontRes(appCompatTextView6, R.font.roboto_regular);
            appCompatTextView6.setTextColor(ContextCompat.getColor(context, R.color.hummGrey66));
            appCompatTextView6.setText(R.string.bpay_saved_biller_biller_code);
            codeRow.addView(appCompatTextView6, layoutParams13);
            AppCompatTextView appCompatTextView7 = this.codeView;
            LinearLayout.LayoutParams layoutParams14 = LayoutUtils.INSTANCE.createMatchParentParams();
            layoutParams14.width = 0;
            layoutParams14.weight = 1.0f;
            ViewPaddingSetter viewPaddingSetter5 = new ViewPaddingSetter(appCompatTextView7, null, 2);
            viewPaddingSetter5.setPaddingAll(R.dimen.spacing_1x_half);
            appCompatTextView7.setGravity(Gravity.CENTER);
            appCompatTextView7.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12.0f);
            appCompatTextView7.setLetterSpacing(0.1f);
            appCompatTextView7.setMaxLines(1);
            appCompatTextView7.setEllipsize(TextUtils.TruncateAt.END);
            HummExtensionsKt.setFontRes(appCompatTextView7, R.font.roboto_medium);
            appCompatTextView7.setTextColor(ContextCompat.getColor(context, R.color.hummMediumGreen));
            RoundedRectDrawable roundedRectDrawable4 = new RoundedRectDrawable(ContextCompat.getColor(context, R.color.bpayGrey));
            roundedRectDrawable4.setCornerRadius(3);
            appCompatTextView7.setBackground(roundedRectDrawable4);
            codeRow.addView(appCompatTextView7, layoutParams14);
            cardLayout.addView(codeRow, layoutParams12);
            LinearLayout crnRow = new LinearLayout(context);
            LinearLayout.LayoutParams layoutParams15 = LayoutUtils.INSTANCE.createMatchParentParams();
            HummExtensionsKt.setMatchParentWidthHeight(layoutParams15);
            crnRow.setOrientation(LinearLayout.HORIZONTAL);
            ViewPaddingSetter viewPaddingSetter6 = new ViewPaddingSetter(crnRow, null);
            viewPaddingSetter6.setPaddingTop(R.dimen.spacing_1x_half);
            viewPaddingSetter6.setPaddingLeft(R.dimen.spacing_2x_half);
            viewPaddingSetter6.setPaddingRight(R.dimen.spacing_3x);
            viewPaddingSetter6.setPaddingBottom(R.dimen.spacing_2x);
            AppCompatTextView appCompatTextView8 = new AppCompatTextView(context);
            LinearLayout.LayoutParams layoutParams16 = LayoutUtils.INSTANCE.createMatchParentParams();
            layoutParams16.width = 0;
            layoutParams16.weight = 1.0f;
            appCompatTextView8.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14.0f);
            appCompatTextView8.setGravity(Gravity.CENTER_VERTICAL);
            appCompatTextView8.setLetterSpacing(0.03f);
            HummExtensionsKt.setFontRes(appCompatTextView8, R.font.roboto_regular);
            appCompatTextView8.setTextColor(ContextCompat.getColor(context, R.color.hummGrey66));
            appCompatTextView8.setText(R.string.bPay_saved_biller_crn);
            crnRow.addView(appCompatTextView8, layoutParams16);
            AppCompatTextView appCompatTextView9 = this.crnView;
            LinearLayout.LayoutParams layoutParams17 = LayoutUtils.INSTANCE.createMatchParentParams();
            layoutParams17.width = 0;
            layoutParams17.weight = 1.0f;
            ViewPaddingSetter viewPaddingSetter7 = new ViewPaddingSetter(appCompatTextView9, null, 2);
            viewPaddingSetter7.setPaddingAll(R.dimen.spacing_1x_half);
            appCompatTextView9.setGravity(Gravity.CENTER);
            appCompatTextView9.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12.0f);
            appCompatTextView9.setLetterSpacing(0.1f);
            appCompatTextView9.setMaxLines(1);
            appCompatTextView9.setEllipsize(TextUtils.TruncateAt.END);
            HummExtensionsKt.setFontRes(appCompatTextView9, R.font.roboto_medium);
            appCompatTextView9.setTextColor(ContextCompat.getColor(context, R.color.hummMediumGreen));
            RoundedRectDrawable roundedRectDrawable5 = new RoundedRectDrawable(ContextCompat.getColor(context, R.color.bpayGrey));
            roundedRectDrawable5.setCornerRadius(3);
            appCompatTextView9.setBackground(roundedRectDrawable5);
            crnRow.addView(appCompatTextView9, layoutParams17);
            cardLayout.addView(crnRow, layoutParams15);
            rootLayout.addView(cardLayout, layoutParams);
            // A tap on the row outside the three action texts also calls onPay, the same as the
            // pay text does.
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
     * Each method receives the biller bound to the tapped row. The listeners never call these with
     * null.
     */
    public interface BillerActionCallback {

        void onDelete(Biller biller);

        void onEdit(Biller biller);

        void onPay(Biller biller);
    }
}
