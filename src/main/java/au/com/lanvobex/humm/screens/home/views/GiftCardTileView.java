/*
 * Card tile for gift cards. Its setup shows or hides the primary buy button according to the
 * summary's canBuyGiftCard flag. The button is fetched through a lazily built id-to-view map, with
 * the lookup written inline in setup. GiftCardModel holds the summary and a separate boolean, and
 * both take part in its equality, hashing and text form.
 */
package au.com.lanvobex.humm.screens.home.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import au.com.lanvobex.humm.HummExtensionsKt;
import au.com.lanvobex.humm.FinancialSummary;
import au.com.lanvobex.humm.Intrinsics;
import au.com.lanvobex.humm.StringBuilders;
import au.com.lanvobex.humm.ViewExtensionsKt;

import com.google.android.material.card.MaterialCardView;
import com.shophumm.R;

import java.util.HashMap;

public final class GiftCardTileView extends MaterialCardView {
    public GiftCardTileView(Context context, AttributeSet attrs) {
        super(context, attrs);
        View.inflate(context, R.layout.home_tile_gift_card_view, this);
        this.setRadius(ViewExtensionsKt.getDimenPixelSize(context, R.dimen.corner_radius));
    }

    /**
     * Visibility follows the summary's getCanBuyGiftCard, not the model's canBuyGiftCard field.
     */
    public final void setup(GiftCardModel model) {
        if(this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        // The first lookup stores the found view under its id, and later calls reuse it while it
        // is non-null.
        View cachedView = (View)this.viewCache.get(R.id.buyGiftCardPrimary);
        if(cachedView == null) {
            cachedView = this.findViewById(R.id.buyGiftCardPrimary);
            this.viewCache.put(R.id.buyGiftCardPrimary, cachedView);
        }

        AppCompatTextView buyGiftCardPrimary = (AppCompatTextView)cachedView;
        HummExtensionsKt.setVisibleOrGone(buyGiftCardPrimary, model.financialSummary.getCanBuyGiftCard());
    }

    public HashMap viewCache;

    public static final class GiftCardModel {
        public final FinancialSummary financialSummary;
        public final boolean canBuyGiftCard;

        public GiftCardModel(FinancialSummary financialSummary, boolean canBuyGiftCard) {
            this.financialSummary = financialSummary;
            this.canBuyGiftCard = canBuyGiftCard;
        }

        @Override
        public boolean equals(Object other) {
            // Identity short-circuits to true; otherwise the summaries must be equal and the two
            // flags identical.
            if(this != other) {
                if(other instanceof GiftCardTileView.GiftCardModel) {
                    GiftCardTileView.GiftCardModel otherModel = (GiftCardTileView.GiftCardModel)other;
                    if(Intrinsics.areEqual(this.financialSummary, otherModel.financialSummary) && this.canBuyGiftCard == otherModel.canBuyGiftCard) {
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
            // The summary hash is multiplied by 31, with 0 used for a null summary.
            int result = (summary != null?summary.hashCode():0) * 31;
            boolean canBuy = this.canBuyGiftCard;
            // The flag variable always ends up equal to canBuy, so it adds 1 for true and 0 for
            // false.
            boolean flag = canBuy;
            if(canBuy) {
                flag = true;
            }

            // For example, a summary hashing to 10 with canBuyGiftCard true gives 10 * 31 + 1 =
            // 311.
            return result + (flag?1:0);
        }

        @Override
        public String toString() {
            // The builder is left ending in canBuyGiftCard= before the flag and the closing
            // parenthesis are passed on.
            return StringBuilders.appendAndBuild(
                StringBuilders.builder("Model(financialSummary=").append(this.financialSummary)
                    .append(", canBuyGiftCard="),
                this.canBuyGiftCard, ")");
        }
    }
}
