/*
 * Shows an empty-list message for the transactions screen: bindState picks a title string and
 * button visibility from the product mode and status filter. The title checks, in order,
 * little-things with all statuses, big-things with all statuses, upcoming, then paid, so mode ALL
 * with status ALL falls through to the generic nothing-here label. Child views are looked up once
 * per id through findViewCached and reused on later binds.
 */
package au.com.lanvobex.humm.screens.transactions.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import au.com.lanvobex.humm.ProductMode;
import au.com.lanvobex.humm.StatusFilter;
import au.com.lanvobex.humm.ViewExtensionsKt;

import com.shophumm.R;

import java.util.HashMap;

/**
 * A view to be shown when there is no data to list.
 */
public final class NoDataTileView extends FrameLayout {
    public HashMap viewCache;

    public NoDataTileView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        View.inflate(context, R.layout.transactions_tile_no_data_view, this);
    }

    /** binding method. */
    public final void bindState(final ProductMode mode, final StatusFilter status) {
        ((TextView) findViewCached(R.id.title)).setText(
                mode == ProductMode.LITTLE_THINGS && status == StatusFilter.ALL
                        ? R.string.label_you_have_no_little_things_purchases
                        : mode == ProductMode.BIG_THINGS && status == StatusFilter.ALL
                                ? R.string.label_you_have_no_big_things_purchases
                                : status == StatusFilter.UPCOMING
                                        ? R.string.label_good_job_cleared_payments
                                        : status == StatusFilter.PAID
                                                ? R.string.label_you_have_not_made_payments
                                                : R.string.label_there_is_nothing_here);
        // Start-shopping is shown only for the ALL filter and check-payments only for PAID, so
        // UPCOMING shows neither button.
        final Button startShopping = (Button) findViewCached(R.id.startShoppingButton);
        startShopping.setVisibility(ViewExtensionsKt.toVisibility(status == StatusFilter.ALL));

        final Button viewCleared = (Button) findViewCached(R.id.checkPaymentsButton);
        viewCleared.setVisibility(ViewExtensionsKt.toVisibility(status == StatusFilter.PAID));
    }

    /**
     * Creates the id-to-view map lazily; a null lookup is not remembered, because HashMap.get
     * returns null for it as for a missing key.
     */
    public View findViewCached(final int id) {

        final HashMap viewCache;
        if (this.viewCache == null) {
            viewCache = new HashMap();
            this.viewCache = viewCache;
        } else {
            viewCache = this.viewCache;
        }

        View i = (View) viewCache.get(id);
        if (i == null) {
            i = findViewById(id);
            viewCache.put(id, i);
        }

        return i;
    }
}
