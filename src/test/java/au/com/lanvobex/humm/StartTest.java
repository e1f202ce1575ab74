package au.com.lanvobex.humm;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import androidx.fragment.app.Fragment;

import au.com.lanvobex.humm.screens.landing.EntryActivity;
import au.com.lanvobex.humm.screens.landing.EntrySteps;
import au.com.lanvobex.humm.screens.landing.SplashActivity;
import com.shophumm.R;
import kotlin.Unit;

import au.com.lanvobex.humm.backend.BackendServer;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import android.content.Intent;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import java.util.HashMap;
import java.util.Map;

/**
 * The README's start: launches the launcher under Robolectric, follows it to the first screen that
 * stays and prints that screen's visible texts.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    /** The customer the start seeds into the stand-in (on no known device: a login asks for a code). */
    public static final String CUSTOMER_MOBILE = "0400000000";
    public static final String CUSTOMER_PASSWORD = "Demo-1234";

    /** The stand-in backend runs before the app's BuildConfig reads its base URLs. */
    @BeforeClass
    public static void startBackend() {
        BackendServer.start();
        BackendServer.seedCustomer(CUSTOMER_MOBILE, CUSTOMER_PASSWORD);
    }

    @Test
    public void printFirstScreen() {
        String remoteConfig = System.getProperty("start.remoteConfig", "");
        if (!remoteConfig.isEmpty()) serveRemoteConfig(remoteConfig);
        Activity screen = au.com.lanvobex.humm.screens.landing.StartFlowTest.launch(
                new Intent(RuntimeEnvironment.getApplication(), SplashActivity.class));
        System.out.println("Screen: " + screen.getClass().getSimpleName());
        print(screen.getWindow().getDecorView());

        String login = System.getProperty("start.login", "");
        if (!login.isEmpty()) logIn(login);
    }

    /**
     * With -Dstart.remoteConfig=KEY=VALUE,... (showTour=B, minimumBuildNumber=10700735,
     * forceUpdateDescription=..., updateURL=..., reviewPrompt=..., addCardBanner=...) the Remote
     * Config stand-in serves those values to the launch; without it, its fetch fails (no server).
     */
    private static void serveRemoteConfig(String values) {
        Map<String, String> served = new HashMap<>();
        for (String entry : values.split(",")) {
            String[] keyValue = entry.split("=", 2);
            served.put(keyValue[0], keyValue.length > 1 ? keyValue[1] : "");
        }
        FirebaseRemoteConfig.setServed(served);
    }

    /**
     * With -Dstart.login=MOBILE:PASSWORD[:PIN] (the seeded customer: 0400000000:Demo-1234), logs in
     * through the screens from the start and prints each screen on the way, ending at home. The
     * code the stand-in sends to a new device is logged as "[backend] SMS to ..." and typed in.
     */
    private static void logIn(String login) {
        String[] parts = login.split(":");
        EntrySteps.logIn(parts[0], parts[1], parts.length > 2 ? parts[2] : "1234", screen -> {
            System.out.println("Screen: " + screen.getClass().getSimpleName() + stepName(screen));
            print(screen.getWindow().getDecorView());
            return Unit.INSTANCE;
        });
    }

    private static String stepName(Activity screen) {
        if (!(screen instanceof EntryActivity)) return "";
        Fragment step = ((EntryActivity) screen).getSupportFragmentManager().findFragmentById(R.id.fragmentContainer);
        return step == null ? "" : " / " + step.getClass().getSimpleName();
    }

    /** Prints the texts of the views that are on screen (a pager's other pages lie beside it). */
    private static void print(View view) {
        if (!view.isShown() || !view.getGlobalVisibleRect(new Rect())) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) print(group.getChildAt(i));
        }
    }
}
