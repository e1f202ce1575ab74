/*
 * Card tile that inflates the add-card layout and shows the banner matching a model's variant.
 * setup passes the variant to setBannerVisibility, which fetches the three banner layouts through
 * a lazily built id-to-view map.
 */
package au.com.lanvobex.humm.screens.home.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import au.com.lanvobex.humm.AddCardTile;
import au.com.lanvobex.humm.HummExtensionsKt;
import au.com.lanvobex.humm.ViewExtensionsKt;

import com.google.android.material.card.MaterialCardView;
import com.shophumm.R;

import java.util.HashMap;

/** Home tile showing one of the add-card banners. */
public final class AddCardTileView extends MaterialCardView {
    public AddCardTileView(Context context, AttributeSet attrs) {
        super(context, attrs);
        View.inflate(context, R.layout.home_tile_add_card_view, this);
        // The corner radius comes from a dimension resource converted to whole pixels.
        this.setRadius(ViewExtensionsKt.getDimenPixelSize(context, R.dimen.corner_radius));
    }

    public final void setup(AddCardTile.Model data) {
        this.setBannerVisibility(data.bannerVariant);
    }

    /**
     * Each banner gets true only when the variant equals its own letter, so at most one gets true;
     * a variant other than A, B or C passes false to all three.
     */
    private void setBannerVisibility(AddCardTile.BannerVariant version) {
        LinearLayout addCardBannerA = (LinearLayout) this.findCachedView(R.id.addCardBannerA);
        HummExtensionsKt.setVisibleOrGone(addCardBannerA, version == AddCardTile.BannerVariant.A);
        LinearLayout addCardBannerB = (LinearLayout) this.findCachedView(R.id.addCardBannerB);
        HummExtensionsKt.setVisibleOrGone(addCardBannerB, version == AddCardTile.BannerVariant.B);
        LinearLayout addCardBannerC = (LinearLayout) this.findCachedView(R.id.addCardBannerC);
        HummExtensionsKt.setVisibleOrGone(addCardBannerC, version == AddCardTile.BannerVariant.C);
    }

    public HashMap viewCache;

    /**
     * Searches this card's children on the first request for an id and remembers the result; a
     * stored null still leads to a fresh search on the next call.
     */
    public View findCachedView(final int id) {
        if(this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        View cachedView = (View)this.viewCache.get(id);
        if(cachedView == null) {
            cachedView = this.findViewById(id);
            this.viewCache.put(id, cachedView);
        }

        return cachedView;
    }
}
