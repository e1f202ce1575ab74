/*
 * Stores the coroutine dispatcher to use: the default dispatcher when bit 0 of the mask is set,
 * otherwise the one passed in.
 */
package au.com.lanvobex.humm;

import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.Dispatchers;

public final class DispatcherHolder {
    public final CoroutineDispatcher dispatcher;

    public DispatcherHolder(CoroutineDispatcher taskDispatcher, int mask) {
        CoroutineDispatcher resolved;
        // Bit 0 of the mask selects the default dispatcher.
        if ((mask & 1) != 0) {
            resolved = Dispatchers.getDefault();
        } else {
            resolved = taskDispatcher;
        }
        // With bit 0 clear, a null taskDispatcher throws NullPointerException. With it set, the
        // argument is ignored and may be null. For example, mask 3 selects
        // Dispatchers.getDefault(), while mask 2 keeps taskDispatcher.
        if (resolved == null) {
            Intrinsics.throwParameterIsNullNPE("dispatcher");
            throw null;
        }
        this.dispatcher = resolved;
    }
}
