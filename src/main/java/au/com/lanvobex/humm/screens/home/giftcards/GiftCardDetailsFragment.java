/*
 * Shows a gift card detail page in a WebView, loading the URL passed in the url argument with a
 * usage=mobile query parameter added. onCreate stores the argument, onActivityCreated later loads
 * it, and view lookups go through a cache that is cleared when the view is destroyed.
 */
package au.com.lanvobex.humm.screens.home.giftcards;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import au.com.lanvobex.humm.ViewExtensionsKt;
import au.com.lanvobex.humm.screens.core.FlexiFragmentBase;

import com.shophumm.R;

import java.util.HashMap;

public final class GiftCardDetailsFragment extends FlexiFragmentBase {
    public HashMap _$_findViewCache;
    public String url = "";

    public GiftCardDetailsFragment() {
        super(R.layout.fragment_gift_card_details);
    }

    @Override
    public boolean handleBack() {
        // Hides the soft keyboard whenever back is handled, and always returns false.
        ViewExtensionsKt.hideKeyboard(this);
        return false;
    }

    @Override
    public void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
        String pageUrl = this.url;
        WebView cardWebView = (WebView)this.getCachedView(R.id.cardWebView);
        cardWebView.setVisibility(View.VISIBLE);
        ((WebView)this.getCachedView(R.id.cardWebView)).loadUrl(Uri.parse(pageUrl).buildUpon().appendQueryParameter("usage", "mobile").build().toString());
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        Bundle arguments = this.getArguments();
        Object urlArgument = arguments != null?arguments.get("url"):null;
        // String.valueOf turns a missing argument into the text "null", so url is never null but
        // may not be a real address.
        String urlString = String.valueOf(urlArgument);
        this.url = urlString;
    }

    @Override
    public void cleanup() {
        HashMap cache = this._$_findViewCache;
        if(cache != null) {
            cache.clear();
        }

    }

    public View getCachedView(int id) {
        if(this._$_findViewCache == null) {
            this._$_findViewCache = new HashMap();
        }

        View view = (View)this._$_findViewCache.get(Integer.valueOf(id));
        if(view == null) {
            View rootView = this.getView();
            if(rootView != null) {
                view = rootView.findViewById(id);
                this._$_findViewCache.put(Integer.valueOf(id), view);
            } else {
                view = null;
            }
        }

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        this.cleanup();
    }
}
