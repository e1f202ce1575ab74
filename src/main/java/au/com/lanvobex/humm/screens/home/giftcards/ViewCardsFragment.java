/*
 * Hosts a pager of four gift-card tabs, each built from a label string and a GiftCardFilter, with
 * a tab strip linked to that pager. When the view is created, the fragment finds the pager and tab
 * layout through a per-fragment map of view ids to views. It then gives the pager an adapter built
 * on this fragment and links the tabs to it. The map is emptied when the view is destroyed.
 */
package au.com.lanvobex.humm.screens.home.giftcards;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import au.com.lanvobex.humm.CollectionUtils;
import au.com.lanvobex.humm.ViewCardsPagerAdapter;
import au.com.lanvobex.humm.screens.core.FlexiFragmentBase;

import com.google.android.material.tabs.TabLayout;
import com.shophumm.R;

import java.util.HashMap;
import java.util.List;

/** Wrapper to tabs for each type of gift card feed for the user to view. */
public final class ViewCardsFragment extends FlexiFragmentBase {

    /**
     * Maps view ids to views in the current view hierarchy; it is created on the first
     * findCachedView call and emptied by cleanup.
     */
    public HashMap viewCache;

    public ViewCardsFragment() {
        super(R.layout.fragment_view_gift_cards);
    }

    /**
     * One entry per tab, in tab order, pairing a label string resource with the filter for that
     * tab.
     */
    public final List<GiftCardsTabFragment.Args> cards = CollectionUtils.listOf(
        new GiftCardsTabFragment.Args(R.string.gift_card_all, GiftCardFilter.ALL),
        new GiftCardsTabFragment.Args(R.string.gift_card_active, GiftCardFilter.ACTIVE),
        new GiftCardsTabFragment.Args(R.string.gift_card_expired, GiftCardFilter.EXPIRED),
        new GiftCardsTabFragment.Args(R.string.gift_card_gifted, GiftCardFilter.GIFTED)
    );

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        ViewPager viewPager = (ViewPager) findCachedView(R.id.pager);

        // With four tabs the limit is 4, so every page is kept alive while swiping instead of
        // being rebuilt.
        viewPager.setOffscreenPageLimit(cards.size());
        viewPager.setAdapter(new ViewCardsPagerAdapter(this, getChildFragmentManager()));

        TabLayout tabLayout = (TabLayout) findCachedView(R.id.tabLayout);
        // The adapter is set first so the tab layout can build its tabs from it when linked.
        tabLayout.setupWithViewPager((ViewPager) findCachedView(R.id.pager));
    }

    public enum GiftCardFilter {
        ALL,
        ACTIVE,
        EXPIRED,
        GIFTED,
    }

    @Override
    public void cleanup() {
        HashMap cache = this.viewCache;
        if(cache != null) {
            cache.clear();
        }

    }

    @Nullable
    public View findCachedView(final int id) {
        if(this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        View cachedView = (View)this.viewCache.get(id);
        if(cachedView == null) {
            View root = this.getView();
            if(root == null) {
                return null;
            }

            cachedView = root.findViewById(id);
            this.viewCache.put(id, cachedView);
        }

        return cachedView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing after teardown stops views from the destroyed hierarchy from being handed out
        // once a new view is created.
        this.cleanup();
    }
}
