package au.com.lanvobex.humm;

import android.view.View;

/**
 * A gift card row's tap: reports the row's card to the list's listener.
 */
public final class GiftCardClickListener implements View.OnClickListener {
    public final GiftCard giftCard;
    public final GiftCardAdapter.OnGiftCardClickListener listener;

    public GiftCardClickListener(GiftCard giftCard, GiftCardAdapter.OnGiftCardClickListener listener) {
        this.giftCard = giftCard;
        this.listener = listener;
    }

    @Override
    public final void onClick(View view) {
        listener.onGiftCardClicked(giftCard);
    }
}
