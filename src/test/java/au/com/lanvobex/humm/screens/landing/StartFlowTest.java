package au.com.lanvobex.humm.screens.landing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import org.robolectric.RuntimeEnvironment;
import androidx.viewpager.widget.ViewPager;

import au.com.lanvobex.humm.FlexiApp;
import au.com.lanvobex.humm.SecurePreferences;
import au.com.lanvobex.humm.screens.home.HomeActivity;
import au.com.lanvobex.humm.screens.landing.fragments.MobileFragment;
import au.com.lanvobex.humm.screens.landing.fragments.PinFragment;

import au.com.lanvobex.humm.backend.BackendServer;
import com.shophumm.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.time.Duration;

/**
 * The start as the app joins it: the launcher hands over to HomeActivity, which routes to the tour
 * (or the "B" carousel) on a fresh install and to the PIN login when a login is stored.
 */
@RunWith(RobolectricTestRunner.class)
public class StartFlowTest {

    /** The stand-in backend runs before the app's BuildConfig reads its base URLs. */
    @BeforeClass
    public static void startBackend() {
        BackendServer.start();
    }

    /**
     * Launches the launcher and follows the activities it starts until one stays (it fails when none
     * does). The view-model factory that lifecycle keeps for the process is dropped first: it holds
     * the first test's Application, and Robolectric makes a new one per test.
     */
    public static Activity launch(Intent first) {
        try {
            Field factory = ViewModelProvider.AndroidViewModelFactory.class.getDeclaredField("_instance");
            factory.setAccessible(true);
            factory.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        Intent next = first;
        Activity shown = null;
        while (next != null) {
            ActivityController<? extends Activity> controller =
                    Robolectric.buildActivity(activityClass(next), next).create();
            if (!controller.get().isFinishing()) {
                shown = controller.start().postCreate(null).resume().visible().get();
                // The launcher hands over once the remote settings have answered
                shadowOf(Looper.getMainLooper()).idle();
                if (!shown.isFinishing()) break;
            }
            next = shadowOf(controller.get()).getNextStartedActivity();
        }
        if (shown == null || shown.isFinishing()) throw new AssertionError("nothing stayed on screen");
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
        return new Intent(RuntimeEnvironment.getApplication(), SplashActivity.class);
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

        assertEquals(tour.getString(R.string.label_skip), ((TextView) tour.findViewById(R.id.skipButton)).getText().toString());
        tour.findViewById(R.id.skipButton).performClick();
        assertEquals(2, pager.getCurrentItem());

        assertEquals(tour.getString(R.string.label_bso_continue), ((TextView) tour.findViewById(R.id.continueButton)).getText().toString());
        tour.findViewById(R.id.continueButton).performClick();
        Intent entryIntent = shadowOf(tour).getNextStartedActivity();
        assertEquals(EntryActivity.class.getName(), entryIntent.getComponent().getClassName());
        Activity entry = launch(entryIntent);
        assertTrue("step: " + entryStep(entry), entryStep(entry) instanceof MobileFragment);
    }

    @Test
    public void launchArgsBShowTheCarouselThatMovesOnItsOwn() {
        Intent home = new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class)
                .putExtra("launchArgs", new HomeActivity.Args(null, false, "B"));
        Activity carousel = launch(home);
        assertTrue(carousel instanceof TourAlternateActivity);
        ViewPager pager = carousel.findViewById(R.id.pager);
        assertEquals(0, pager.getCurrentItem());

        // Nothing moves before the timer's 4 s; then the carousel drags itself on.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3_500));
        assertEquals(0, pager.getCurrentItem());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1_100));
        assertTrue("page " + pager.getCurrentItem(), pager.getCurrentItem() > 0);
    }

    @Test
    public void storedLoginStartsAtThePin() {
        FlexiApp app = (FlexiApp) RuntimeEnvironment.getApplication();
        SecurePreferences preferences = app.getSecureStorage().getPreferences();
        preferences.putValue("identity", "0412345678");
        preferences.putValue("password", "Secret-123");
        preferences.putValue("pin", "1357");

        Activity entry = launch(launcher());
        assertTrue("shown: " + entry, entry instanceof EntryActivity);
        assertTrue("step: " + entryStep(entry), entryStep(entry) instanceof PinFragment);
    }
}
