/*
 * Opens a web page passed in through an intent extra in a full-screen WebView. createIntent stores
 * the address under "link_url", and onCreate reads it back from the same key. The activity
 * finishes at once if the intent, its extras or that string is missing.
 */
package au.com.lanvobex.humm.screens.home;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;

import au.com.lanvobex.humm.BaseActivity2;

import com.shophumm.R;

import java.util.HashMap;

public final class PromoActivity extends AppCompatActivity {
    public HashMap _$_findViewCache;

    @Override
    public void onCreate(final Bundle bundle) {
        super.onCreate(bundle);
        this.setContentView(R.layout.activity_promo);
        final WebView webview = (WebView)this._$_findCachedViewById(R.id.webview);
        // JavaScript is turned on before any page is loaded, so it applies to the first page.
        webview.getSettings().setJavaScriptEnabled(true);
        final Intent intent = this.getIntent();
        if (intent != null) {
            final Bundle extras = intent.getExtras();
            if (extras != null) {
                final String s = extras.getString("link_url");
                if (s != null) {
                    ((WebView)this._$_findCachedViewById(R.id.webview)).loadUrl(s);
                    return;
                }
            }
        }
        // Reached only when no address was found; the early return above skips this once a page
        // starts loading.
        this.finish();
    }

    /**
     * Caches views by id in a map created on first use. A null result is stored but reads back as
     * null, so that id is looked up again next time.
     */
    public View _$_findCachedViewById(final int n) {
        if (this._$_findViewCache == null) {
            this._$_findViewCache = new HashMap();
        }
        View viewById;
        if ((viewById = (View)this._$_findViewCache.get(n)) == null) {
            viewById = this.findViewById(n);
            this._$_findViewCache.put(n, viewById);
        }
        return viewById;
    }

    /**
     * The key written here must match the one onCreate reads, or the activity finishes without
     * showing anything.
     */
    public static final Intent createIntent(final BaseActivity2 baseActivity2, final String s) {
        final Intent intent = new Intent(baseActivity2, PromoActivity.class);
        intent.putExtra("link_url", s);
        return intent;
    }
}
