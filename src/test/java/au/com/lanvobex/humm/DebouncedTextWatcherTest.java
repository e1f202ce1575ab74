/*
 * Drives DebouncedTextWatcher on Robolectric's paused main looper, advancing time by hand, so the
 * half-second wait is checked without sleeping.
 */
package au.com.lanvobex.humm;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.text.SpannableStringBuilder;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DebouncedTextWatcherTest {

    @Test
    public void reportsOnlyTheLatestTextAfterAHalfSecondPause() {
        List<String> reported = new ArrayList<>();
        // The callback returns Unit.INSTANCE because, seen from Java, it is a Kotlin function type
        // that returns Unit.
        DebouncedTextWatcher watcher = new DebouncedTextWatcher(false, text -> {
            reported.add(text);
            return Unit.INSTANCE;
        });
        watcher.afterTextChanged(new SpannableStringBuilder("pa"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        // The change at 400 ms restarts the wait. At 800 ms "pass" has waited only 400 ms, so
        // nothing has been reported.
        watcher.afterTextChanged(new SpannableStringBuilder("pass"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        assertEquals(List.of(), reported);
        // 500 ms after "pass", only the latest text is reported, and "pa" never is.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(List.of("pass"), reported);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        assertEquals(List.of("pass"), reported);
    }
}
