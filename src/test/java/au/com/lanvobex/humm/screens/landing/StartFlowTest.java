package au.com.lanvobex.humm.screens.landing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.test.core.app.ApplicationProvider;
import androidx.viewpager.widget.ViewPager;

import au.com.lanvobex.humm.FlexiApp;
import au.com.lanvobex.humm.SecurePreferences;
import au.com.lanvobex.humm.screens.home.HomeActivity;
import au.com.lanvobex.humm.screens.landing.fragments.MobileFragment;
import au.com.lanvobex.humm.screens.landing.fragments.PinFragment;

import com.shophumm.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

/**
 * The start as the app joins it: the launcher hands over to HomeActivity, which routes to the tour
 * (or the "B" carousel) on a fresh install and to the PIN login when a login is stored.
 */
@RunWith(RobolectricTestRunner.class)
public class StartFlowTest {

    /** Launches the launcher and follows the activities it starts until one stays. */
    static Activity launch(Intent first) {
        Intent next = first;
        Activity shown = null;
        while (next != null) {
            ActivityController<? extends Activity> controller =
                    Robolectric.buildActivity(activityClass(next), next).create();
            if (!controller.get().isFinishing()) {
                shown = controller.start().postCreate(null).resume().visible().get();
                break;
            }
            next = shadowOf(controller.get()).getNextStartedActivity();
        }
        shadowOf(Looper.getMainLooper()).idle();
        return shown;
    }

    @SuppressWarnings("unchecked")
    static Class<? extends Activity> activityClass(Intent intent) {
        try {
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    static Intent launcher() {
        return new Intent(ApplicationProvider.getApplicationContext(), SplashActivity.class);
    }

    static Fragment entryStep(Activity entry) {
        return ((EntryActivity) entry).getSupportFragmentManager().findFragmentById(R.id.fragmentContainer);
    }

    @Test
    public void freshStartShowsTheTourAndItsWayIn() {
        TourActivity tour = (TourActivity) launch(launcher());
        ViewPager pager = tour.findViewById(R.id.pager);
        assertEquals(0, pager.getCurrentItem());
        TextView title = pager.getChildAt(0).findViewById(R.id.title);
        assertEquals(tour.getString(R.string.label_tour_page_1_title), title.getText().toString());

        tour.findViewById(R.id.skipButton).performClick();
        assertEquals(2, pager.getCurrentItem());

        tour.findViewById(R.id.continueButton).performClick();
        Intent entryIntent = shadowOf(tour).getNextStartedActivity();
        assertEquals(EntryActivity.class.getName(), entryIntent.getComponent().getClassName());
        Activity entry = launch(entryIntent);
        assertTrue(entryStep(entry) instanceof MobileFragment);
    }

    @Test
    public void launchArgsBShowTheCarouselThatMovesOnItsOwn() {
        Intent home = new Intent(ApplicationProvider.getApplicationContext(), HomeActivity.class)
                .putExtra("launchArgs", new HomeActivity.Args(null, false, "B"));
        Activity carousel = launch(home);
        assertTrue(carousel instanceof TourAlternateActivity);
        ViewPager pager = carousel.findViewById(R.id.pager);
        assertEquals(0, pager.getCurrentItem());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4_600));
        assertEquals(1, pager.getCurrentItem());
    }

    @Test
    public void storedLoginStartsAtThePin() {
        FlexiApp app = ApplicationProvider.getApplicationContext();
        SecurePreferences preferences = app.getSecureStorage().getPreferences();
        preferences.putValue("identity", "0412345678");
        preferences.putValue("password", "Secret-123");
        preferences.putValue("pin", "1357");

        Activity entry = launch(launcher());
        assertTrue(entry instanceof EntryActivity);
        assertTrue(entryStep(entry) instanceof PinFragment);
    }
}
