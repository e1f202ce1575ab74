package au.com.lanvobex.humm;

import android.view.View;

/**
 * Fills one list view of type V (PurchaseTileBinder2 fills a purchase tile).
 */
public interface ViewSetup<V extends View> {
    void bind(View view);
}
