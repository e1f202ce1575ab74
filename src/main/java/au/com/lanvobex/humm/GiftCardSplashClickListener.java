/*
 * Handles a tap on the gift card splash dialog. It records the interaction with analytics, then
 * either opens the gift card screen or hands the tap to the home fragment, and finally closes the
 * dialog. The dialog, fragment and wallet state are captured at construction and only read in
 * onClick.
 */
package au.com.lanvobex.humm;

import android.app.Dialog;
import android.view.View;

import au.com.lanvobex.humm.screens.core.FlexiFragmentBase;
import au.com.lanvobex.humm.screens.home.HomeFragment;
import au.com.lanvobex.humm.screens.home.giftcards.GiftCardsActivity;

import java.util.Collections;
import java.util.Map;

public final class GiftCardSplashClickListener implements View.OnClickListener {
    public final Dialog dialog;
    public final HomeFragment fragment;
    public final HomeViewModel.Data walletState;

    public GiftCardSplashClickListener(Dialog dialog, HomeFragment fragment, HomeViewModel.Data walletState) {
        super();
        this.dialog = dialog;
        this.fragment = fragment;
        this.walletState = walletState;
    }

    @Override
    public final void onClick(View view) {
        FlexiFragmentBase fragmentBase = this.fragment;
        Analytics analytics = fragmentBase.getApp().getAnalytics();
        Map map = Collections.singletonMap("merchant_name", "NORTHWIND");
        Intrinsics.checkExpressionValueIsNotNull(map, "java.util.Collections.si\u2026(pair.first, pair.second)");
        analytics.trackScreenInteraction(Analytics.Screen.GIFT_CARD_SPLASH_DIALOG, Analytics.AnalyticsEvent.HOME_GIFT_CARD_SPLASH_CLICKED, map);
        HomeViewModel.Data state = this.walletState;
        // The gift card screen opens only when buying is allowed and the wallet limit is at least
        // 20.0. A limit of 19.99, or canBuyGiftCard false, falls through to the fragment's
        // handler.
        if (state.canBuyGiftCard && !(state.summary.getWalletLimit() < 20.0D)) {
            GiftCardsActivity.launch(this.fragment.getFlexiActivity(), new GiftCardsActivity.Args(this.walletState.summary, GiftCardsActivity.FragmentView.GIFTMALL));
        } else {
            HomeFragment homeFragment = this.fragment;
            HomeViewModel.Data data = this.walletState;
            HomeFragment.handleGiftCardClick(homeFragment, data.summary, data.canBuyGiftCard);
        }

        // This runs after either branch, so the dialog closes whichever path was taken.
        this.dialog.dismiss();
    }
}
