package au.com.lanvobex.humm;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import au.com.lanvobex.humm.screens.landing.SplashActivity;

import au.com.lanvobex.humm.backend.BackendServer;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import android.content.Intent;

/**
 * The README's start: launches the launcher under Robolectric, follows it to the first screen that
 * stays and prints that screen's visible texts.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    /** The stand-in backend runs before the app's BuildConfig reads its base URLs. */
    @BeforeClass
    public static void startBackend() {
        BackendServer.start();
    }

    @Test
    public void printFirstScreen() {
        Activity screen = au.com.lanvobex.humm.screens.landing.StartFlowTest.launch(
                new Intent(RuntimeEnvironment.getApplication(), SplashActivity.class));
        System.out.println("Screen: " + screen.getClass().getSimpleName());
        print(screen.getWindow().getDecorView());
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
