/*
 * Tests TextLengthWatcher with a limit of five through afterTextChanged. A new watcher is invalid,
 * and text of spaces stays invalid. " abcde " passes because it is trimmed to five characters, and
 * six characters fail.
 */
package au.com.lanvobex.humm;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.text.SpannableStringBuilder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TextLengthWatcherTest {

    @Test
    public void acceptsTrimmedTextUpToTheLimitOnly() {
        TextLengthWatcher watcher = new TextLengthWatcher(5);
        assertFalse(watcher.isValid());
        watcher.afterTextChanged(new SpannableStringBuilder("   "));
        assertFalse(watcher.isValid());
        watcher.afterTextChanged(new SpannableStringBuilder(" abcde "));
        assertTrue(watcher.isValid());
        watcher.afterTextChanged(new SpannableStringBuilder("abcdef"));
        assertFalse(watcher.isValid());
    }
}
