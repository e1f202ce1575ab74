/*
 * Debounces text changes for a delegate watcher. Each onTextChanged stores its arguments in the
 * pending fields, cancels any queued message and posts a new one delayMillis later. Only the last
 * change of a burst reaches the delegate, through handleMessage. The before and after callbacks
 * pass straight through without delay.
 */
package au.com.lanvobex.humm;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;

import org.jetbrains.annotations.NotNull;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class DebouncingTextWatcher extends Handler
        implements TextWatcher {
    public CharSequence pendingText;
    public int pendingStart;
    public int pendingBefore;
    public int pendingCount;
    public final long delayMillis;
    public final TextWatcher delegate;
    public final int what;

    public DebouncingTextWatcher(
            final Function1<? super String, Unit> onChange) {
        // Bound to the main looper, so the delayed delegate call always runs on the main thread.
        super(Looper.getMainLooper());
        this.delegate = new TextChangeAdapter(onChange);
        this.delayMillis = 300L;
        this.what = 96;
    }

    public void beforeTextChanged(@NotNull CharSequence s, int start, int count, int after) {
        this.delegate.beforeTextChanged(s, start, count, after);
    }

    public void onTextChanged(@NotNull CharSequence text, int start, int before, int count) {
        // A delay of zero or less turns debouncing off.
        if (this.delayMillis <= 0L) {
            this.delegate.onTextChanged(text, start, before, count);
        } else {
            this.pendingText = text;
            this.pendingStart = start;
            this.pendingBefore = before;
            this.pendingCount = count;
            // Removing the queued message restarts the wait. With changes at 0 and 200 ms, the
            // delegate fires once, at 500 ms, with the second change's values.
            this.removeMessages(this.what);
            this.sendEmptyMessageDelayed(this.what, this.delayMillis);
        }
    }

    public void afterTextChanged(@NotNull Editable s) {
        this.delegate.afterTextChanged(s);
    }

    public void handleMessage(@NotNull Message msg) {
        super.handleMessage(msg);
        // Other message codes are ignored.
        if (msg.what == this.what) {
            this.delegate.onTextChanged(this.pendingText, this.pendingStart, this.pendingBefore, this.pendingCount);
        }

    }

    @Override
    public int hashCode() {
        return super.hashCode();
    }

    @Override
    public boolean equals(Object other) {
        // Also compares the delegate with other through Intrinsics.areEqual, not only identity.
        return super.equals(other) || Intrinsics.areEqual(this.delegate, other);
    }
}
