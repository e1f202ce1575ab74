/*
 * Shows the shop web page in a WebView and sends every link through handleUrl. onViewCreated sets
 * up the WebView, connects its URL-override client to handleUrl and loads the shop URL. handleUrl
 * keeps shop links inside the WebView and passes all other links to an external app. Views come
 * from a per-fragment id cache that onDestroyView empties, and handleBack moves back through the
 * WebView history before the back press can leave the screen.
 */
package au.com.lanvobex.humm.screens.shop;

import android.graphics.Color;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import au.com.lanvobex.humm.Analytics;
import au.com.lanvobex.humm.HummExtensionsKt;
import au.com.lanvobex.humm.NoBrowserErrorAction;
import au.com.lanvobex.humm.ProgressWebChromeClient;
import au.com.lanvobex.humm.StringExtensions;
import au.com.lanvobex.humm.UrlOverrideWebViewClient;
import au.com.lanvobex.humm.ViewExtensionsKt;
import kotlin.Lazy;
import au.com.lanvobex.humm.screens.core.FlexiFragmentBase;

import com.shophumm.R;

import java.util.HashMap;

public final class ShopFragment extends FlexiFragmentBase {

    // Cache of views looked up by id in the fragment's view
    public HashMap<Integer, View> viewCache;
    public final Lazy shopUrl;

    public ShopFragment() {
        super(R.layout.shop_fragment);
        // The resource lookup is put off in a lambda, because getString needs the fragment to be
        // attached.
        shopUrl = HummExtensionsKt.lazyValue(() -> getString(R.string.app_url_shop));
    }

    @Override
    public String getScreenName() {
        return Analytics.Screen.SHOP_MAIN.getValue();
    }

    @Override
    public void onDestroyView() {
        ((WebView) findCachedViewById(R.id.shopWeb)).stopLoading();
        super.onDestroyView();
        // Cleared after teardown, so that a later onViewCreated finds the new hierarchy rather
        // than views that were destroyed.
        clearFindViewByIdCache();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        WebView shopWeb = (WebView) findCachedViewById(R.id.shopWeb);
        ViewExtensionsKt.configureSettings(shopWeb);

        shopWeb.setWebViewClient(new UrlOverrideWebViewClient(url -> {
            handleUrl((String) url);
            return Boolean.TRUE;
        }));
        shopWeb.setWebChromeClient(new ProgressWebChromeClient());
        // Colour 0 is fully transparent, so whatever is behind the WebView shows through.
        shopWeb.setBackgroundColor(Color.TRANSPARENT);

        handleUrl((String) shopUrl.getValue());
    }

    public final boolean handleUrl(String url) {

        // With no context or no WebView, the link is dropped and a crash report is sent. Shop
        // links, matched by a case-insensitive prefix, load in the WebView with usage=mobile
        // appended: the shop URL plus /deals becomes that URL plus /deals?usage=mobile.
        if (getContext() == null || findCachedViewById(R.id.shopWeb) == null) {
            getApp().getCrashReporter().reportException(new Throwable("ShopFragment NPE fixed in 1.4.2"));
        } else if (StringExtensions.startsWithIgnoreCase(url, (String) shopUrl.getValue(), true)) {
            ((WebView) findCachedViewById(R.id.shopWeb)).loadUrl(
                    Uri.parse(url)
                            .buildUpon()
                            .appendQueryParameter("usage", "mobile")
                            .build()
                            .toString()
            );
        } else {
            Context context = requireContext();
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(0);
            NoBrowserErrorAction noBrowserAction = new NoBrowserErrorAction(context);

            // The intent is started only when an exported activity resolves it. Otherwise the
            // no-browser error action runs.
            ActivityInfo resolveActivity = intent.resolveActivityInfo(context.getPackageManager(), intent.getFlags());
            if (resolveActivity != null && resolveActivity.exported) {
                context.startActivity(intent);
            } else {
                noBrowserAction.invoke();
            }
        }

        // Returns true on every path, even when the link is dropped.
        return true;
    }

    @Override
    public boolean handleBack() {

        // Go back in the WebView history if possible
        if (((WebView) findCachedViewById(R.id.shopWeb)).canGoBack()) {
            ((WebView) findCachedViewById(R.id.shopWeb)).goBack();
            return true;
        }

        return false;
    }

    @Override
    public void clearFindViewByIdCache() {
        if (viewCache != null) {
            viewCache.clear();
        }
    }

    public View findCachedViewById(int id) {
        if (viewCache == null) {
            viewCache = new HashMap<>();
        }
        View view = viewCache.get(id);
        // An id that is not found is stored as null, so the next call looks it up again. With no
        // view yet, null is returned and nothing is cached.
        if (view == null) {
            View root = getView();
            if (root == null) {
                return null;
            }
            view = root.findViewById(id);
            viewCache.put(id, view);
        }
        return view;
    }
}
