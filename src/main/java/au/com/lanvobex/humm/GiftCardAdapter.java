/*
 * Shows gift cards in a RecyclerView, each row built in code as an image with the card's name and
 * formatted amount beneath it. The adapter creates every holder from the parent's context. On bind
 * it hands the card at that position, the shared formatter and the click listener to the holder.
 * The holder formats the amount and loads the card image with Glide, sized to the row's current
 * dimensions. It also sets a click handler on the row that reports the card to the listener.
 */
package au.com.lanvobex.humm;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.resource.bitmap.CenterInside;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestOptions;
import com.shophumm.R;

import java.util.List;
import java.util.Objects;

public final class GiftCardAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Read by position and used for the item count, so changes to it must be reported to the
     * adapter before RecyclerView sees them.
     */
    public final List<GiftCard> items;
    public final GiftCardAdapter.OnGiftCardClickListener listener;
    public final LocaleFormatter formatter;

    public GiftCardAdapter(
            List<GiftCard> items,
            OnGiftCardClickListener listener,
            LocaleFormatter formatter) {
        super();
        this.items = items;
        this.listener = listener;

        // A null formatter makes construction fail with an exception naming the parameter; items
        // and listener are stored without a check.
        if (formatter != null) {
            this.formatter = formatter;
        } else {
            Intrinsics.throwParameterIsNullNPE("formatter");
            throw null;
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast runs before the null check: a null holder passes the cast and then reaches the
        // check, while a holder of another type fails at the cast.
        GiftCardViewHolder giftCardViewHolder = (GiftCardViewHolder) holder;
        if (holder != null) {
            // The position indexes the list directly, so it must be below items.size().
            GiftCard item = items.get(position);
            giftCardViewHolder.bind(item, formatter, listener);
        } else {
            Intrinsics.throwParameterIsNullNPE("holder");
            throw null;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (parent != null) {
            Context context = parent.getContext();
            Intrinsics.checkNotNullExpressionValue(context, "parent.context");
            // viewType is ignored, so every row uses this one holder type, built in code from the
            // parent's context rather than inflated from a layout.
            return new GiftCardViewHolder(context);
        } else {
            Intrinsics.throwParameterIsNullNPE("parent");
            throw null;
        }
    }

    /**
     * Receives the card whose row was tapped.
     */
    public interface OnGiftCardClickListener {
        void onGiftCardClicked(GiftCard item);
    }

    /**
     * Creates and arranges its three views once in the constructor; bind only fills them, so a
     * recycled holder can show any card.
     */
    public static final class GiftCardViewHolder extends RowViewHolder {
        public AppCompatImageView image;
        public AppCompatTextView name;
        public AppCompatTextView amount;

        /**
         * Fills the row for one card; each argument must be non-null, or an exception naming it is
         * thrown before any view changes.
         */
        private final void bind(GiftCard giftCard, LocaleFormatter formatter, OnGiftCardClickListener giftCardCallback) {
            if (giftCard == null) {
                Intrinsics.throwParameterIsNullNPE("giftCard");
                throw null;
            }
            if (formatter == null) {
                Intrinsics.throwParameterIsNullNPE("formatter");
                throw null;
            }
            if (giftCardCallback == null) {
                Intrinsics.throwParameterIsNullNPE("giftCardCallback");
                throw null;
            }
            String amountText = formatter.formatCurrency(giftCard.getAmount(), false, true);
            RequestOptions requestOptions = new RequestOptions();
            // CenterInside first scales the image to fit inside the target without cropping, then
            // RoundedCorners rounds the scaled bitmap with a 16 pixel radius; the order decides
            // which bitmap gets the corners.
            Transformation[] transformations = new Transformation[]{new CenterInside(), new RoundedCorners(16)};
            MultiTransformation multiTransformation = new MultiTransformation(transformations);
            BaseRequestOptions it = requestOptions.transform(multiTransformation);
            Intrinsics.checkNotNullExpressionValue(it, "requestOptions.transform\u2026de(), RoundedCorners(16))");
            RequestOptions imageRequestOptions = (RequestOptions) it;
            RequestManager requestManager = Glide.with(this.getItemContext());
            String imageUrl = giftCard.getImageUrl();
            Objects.requireNonNull(requestManager);
            // Sets the URL as the load model on a new builder.
            RequestBuilder<Drawable> requestBuilder = requestManager.load(imageUrl);
            View itemView = this.itemView;
            Intrinsics.checkNotNullExpressionValue(itemView, "itemView");
            // Width and height are read at bind time, so they can be 0 if the row has not been
            // laid out yet.
            int width = itemView.getWidth();
            View itemView2 = this.itemView;
            Intrinsics.checkNotNullExpressionValue(itemView2, "itemView");
            // override asks Glide to decode at the row's size instead of waiting for the
            // ImageView's measured size.
            RequestBuilder<Drawable> requestBuilder2 = requestBuilder.apply(imageRequestOptions.override(width, itemView2.getHeight()));
            ImageView imageView = this.image;
            Objects.requireNonNull(requestBuilder2);
            // Glide picks the view target from the transcode class and follows the view's scale
            // type unless a transformation is already set; callbacks arrive on the main thread.
            requestBuilder2.into(imageView);
            this.name.setText(giftCard.getName());
            this.amount.setText(amountText);
            // A new listener is set on every bind, so a recycled holder reports the card it now
            // shows and not an earlier one.
            this.getRootLayout().setOnClickListener(
                    new GiftCardClickListener(giftCard, giftCardCallback));
        }

        /**
         * Lays out the row: padding on the root, the image filling it, then name and amount below
         * the image at the start and end edges.
         */
        public GiftCardViewHolder(Context context) {
            super(context);
            image = new AppCompatImageView(context);
            name = new AppCompatTextView(context);
            amount = new AppCompatTextView(context);

            RelativeLayout rootLayout = getRootLayout();
            new ViewPaddingSetter(rootLayout, null).setPaddingAll(R.dimen.spacing_1x);
            AppCompatImageView image = this.image;
            RelativeLayout.LayoutParams imageLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            HummExtensionsKt.setMatchParentWidthHeight(imageLayoutParams);
            HummExtensionsKt.setTopMargin(imageLayoutParams, R.dimen.spacing_half);
            rootLayout.addView(image, imageLayoutParams);
            TextView title = this.name;
            RelativeLayout.LayoutParams titleLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            HummExtensionsKt.setWrapContentSize(titleLayoutParams);
            HummExtensionsKt.placeBelow(titleLayoutParams, this.image);
            titleLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_START, RelativeLayout.TRUE);
            HummExtensionsKt.setTopMargin(titleLayoutParams, R.dimen.spacing_1x);
            // The end margin keeps room between the name and the amount, which sits on the same
            // line at the parent's end.
            HummExtensionsKt.setEndMargin(titleLayoutParams, R.dimen.spacing_3x);
            HummExtensionsKt.setFontRes(title, R.font.roboto_bold);
            title.setTextColor(HummExtensionsKt.getColorCompat(context, R.color.dark_gray));
            HummExtensionsKt.setTextSizeValue(title, 18.0F);
            // Long names are cut to a single line with a trailing ellipsis, so the row height does
            // not grow with the name.
            title.setEllipsize(TextUtils.TruncateAt.END);
            title.setSingleLine(true);
            rootLayout.addView(title, titleLayoutParams);
            TextView amount = this.amount;
            RelativeLayout.LayoutParams amountLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            HummExtensionsKt.setWrapContentSize(amountLayoutParams);
            HummExtensionsKt.placeBelow(amountLayoutParams, this.image);
            amountLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_END, RelativeLayout.TRUE);
            HummExtensionsKt.setTopMargin(amountLayoutParams, R.dimen.spacing_1x);
            AppCompatTextView nameView = this.name;
            if (nameView == null) {
                Intrinsics.throwParameterIsNullNPE("view");
                throw null;
            }
            // RelativeLayout rules refer to sibling views by id, so the name view's id is fetched
            // here for the ALIGN_END rule on the amount.
            int nameViewId = HummExtensionsKt.ensureViewId(nameView);
            amountLayoutParams.addRule(RelativeLayout.ALIGN_END, nameViewId);
            HummExtensionsKt.setFontRes(amount, R.font.roboto_bold);
            amount.setTextColor(HummExtensionsKt.getColorCompat(context, R.color.hummOrange));
            HummExtensionsKt.setTextSizeValue(amount, 18.0F);
            rootLayout.addView(amount, amountLayoutParams);
        }
    }
}
