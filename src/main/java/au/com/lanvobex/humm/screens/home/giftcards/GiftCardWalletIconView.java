/*
 * Builds a wallet icon as a FrameLayout holding an image view and a small text badge layered over
 * its top-end corner. The badge starts hidden and shows the label_zero string. Both children are
 * public final fields, so other code can change the badge text and visibility.
 */
package au.com.lanvobex.humm.screens.home.giftcards;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import au.com.lanvobex.humm.HummExtensionsKt;
import au.com.lanvobex.humm.ViewPaddingSetter;

import com.shophumm.R;

public final class GiftCardWalletIconView extends FrameLayout {

    public GiftCardWalletIconView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet, 0);
        iconView = new AppCompatImageView(context);
        badgeView = new AppCompatTextView(context);

        // Both layout params start as MATCH_PARENT and are then switched to wrap content by
        // the helper.
        LayoutParams iconLayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        HummExtensionsKt.setWrapContentSize(iconLayoutParams);
        iconView.setBackground(ContextCompat.getDrawable(context, R.drawable.gift_card_wallet_icon));
        // set padding to stop icon from larger than the its bg circle
        new ViewPaddingSetter(iconView, null).setPaddingAll(R.dimen.spacing_2x_quarter);
        addView(iconView, iconLayoutParams);

        LayoutParams badgeLayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        HummExtensionsKt.setWrapContentSize(badgeLayoutParams);
        // Gravity pins the badge to the top-end corner of the frame. The start and bottom margins
        // then shift it from that position by the given dimension resources.
        badgeLayoutParams.gravity = Gravity.TOP | Gravity.END;
        HummExtensionsKt.setStartMargin(badgeLayoutParams, R.dimen.spacing_3x_quarter);
        HummExtensionsKt.setBottomMargin(badgeLayoutParams, R.dimen.spacing_2x);

        badgeView.setGravity(Gravity.CENTER);
        badgeView.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_circle_orange));
        HummExtensionsKt.setFontRes(badgeView, R.font.roboto_regular);
        HummExtensionsKt.setTextSizeValue(badgeView, 10f);
        new ViewPaddingSetter(badgeView, Integer.valueOf(R.dimen.spacing_quarter)); //fill a circle by adding little padding
        // The badge is filled with the zero label but kept GONE, so it takes up no space until
        // something shows it.
        badgeView.setText(context.getString(R.string.label_zero));
        badgeView.setVisibility(View.GONE);
        badgeView.setTextColor(HummExtensionsKt.getColorCompat(context, R.color.white));
        // The badge is added after the icon, so it draws above the icon in the frame.
        addView(badgeView, badgeLayoutParams);
    }
    public final AppCompatImageView iconView;
    public final AppCompatTextView badgeView;
}
