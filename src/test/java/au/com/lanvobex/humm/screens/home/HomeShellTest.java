/*
 * Fakes an open session by storing an identity and giving the network host a token, then launches
 * the splash screen and checks that it ends on HomeActivity with HomeFragment in the container. It
 * then checks the bottom navigation in two passes. The first pass checks that every item shows its
 * label. The second selects each item in turn and checks that the container swaps to the matching
 * fragment class.
 */
package au.com.lanvobex.humm.screens.home;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;

import au.com.lanvobex.humm.FlexiApp;
import au.com.lanvobex.humm.screens.barcode.BarcodeFragment;
import au.com.lanvobex.humm.screens.landing.SplashActivity;
import au.com.lanvobex.humm.screens.landing.StartFlowTest;
import au.com.lanvobex.humm.screens.settings.SettingsFragment;
import au.com.lanvobex.humm.screens.shop.ShopFragment;
import au.com.lanvobex.humm.screens.transactions.TransactionsFragment;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.shophumm.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;


/**
 * The home shell as the app starts it: with a stored login whose session is open (a token), the
 * launcher ends on HomeActivity showing the home tab, and the bottom navigation shows each tab's word and opens each tab.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeShellTest {

    @Test
    public void openSessionStartsAtHomeAndTheNavigationShowsEachTab() {
        FlexiApp app = (FlexiApp) RuntimeEnvironment.getApplication();
        app.getSecureStorage().getPreferences().putValue("identity", "0412345678");
        app.getNetworkHost().token = "session-token";

        Activity shown = StartFlowTest.launch(new Intent(app, SplashActivity.class));
        assertTrue("shown: " + shown, shown instanceof HomeActivity);
        HomeActivity home = (HomeActivity) shown;
        assertTrue("tab: " + tab(home), tab(home) instanceof HomeFragment);

        BottomNavigationView navigation = home.findViewById(R.id.navigation);
        // items and tabs are parallel arrays, so index i of one must match index i of the other.
        // Home comes last, so each selection moves away from the tab already shown.
        int[] items = {R.id.navigation_shop, R.id.navigation_barcode, R.id.navigation_transactions,
                R.id.navigation_settings, R.id.navigation_home};
        Class<?>[] tabs = {ShopFragment.class, BarcodeFragment.class, TransactionsFragment.class,
                SettingsFragment.class, HomeFragment.class};
        for (int item : items) {
            View tab = navigation.findViewById(item);
            // Either label view counts, because the navigation shows the large label on the
            // selected item and the small one on the others.
            assertTrue("the word of tab " + item, tab.findViewById(R.id.navigation_bar_item_small_label_view).isShown()
                    || tab.findViewById(R.id.navigation_bar_item_large_label_view).isShown());
        }
        for (int i = 0; i < items.length; i++) {
            navigation.setSelectedItemId(items[i]);
            // Fragment transactions commit on the main looper, so idling applies the tab change
            // before the check.
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue("tab " + i + ": " + tab(home), tabs[i].isInstance(tab(home)));
        }
    }

    /**
     * Returns whatever fragment fills the container now, or null if none does.
     */
    private static Fragment tab(HomeActivity home) {
        return home.getSupportFragmentManager().findFragmentById(R.id.fragmentContainer);
    }
}
