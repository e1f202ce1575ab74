/*
 * Finishes a keep-alive service call. After the base handling, it clears the owner's keepingAlive
 * flag and starts another keep-alive when the result bundle asks for one.
 */
package au.com.lanvobex.humm;

import android.os.Bundle;

import com.google.android.gms.tasks.TaskCompletionSource;

public final class KeepAliveCallback extends ServiceCallback<Void> {
    public final CookieStore2 owner;

    @Override
    public final void handleResult(Bundle bundle, Bundle extras) {
        super.handleResult(bundle, extras);

        CookieStore2 cookieStore = this.owner;
        // Swaps the flag from true to false in one atomic step; if it was already false, this is
        // only logged at level 5 and handling continues.
        if (!cookieStore.keepingAlive.compareAndSet(true, false)) {
            CookieStore2.logger.log(5, "Expected keepingAlive to be true, but was false.", new Object[0]);
        }
        // The flag is already cleared here, so it is false when keepAlive runs for a true
        // keep_alive entry.
        if (bundle.getBoolean("keep_alive")) {
            cookieStore.keepAlive();
        }
    }

    public KeepAliveCallback(CookieStore2 cookieStore, TaskCompletionSource completion) {
        super(cookieStore, completion);
        this.owner = cookieStore;
    }
}
