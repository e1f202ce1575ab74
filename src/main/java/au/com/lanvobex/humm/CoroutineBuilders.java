package au.com.lanvobex.humm;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Job;

/**
 * Starts coroutines from Java with Kotlin's default arguments: the Java code calls launch with
 * the default-argument mask of kotlinx.coroutines' launch, which Java cannot call directly.
 */
public final class CoroutineBuilders {

    private CoroutineBuilders() {
    }

    /**
     * Launches block in scope. Bit 1 of mask stands for the default context (none added), bit 2
     * for the default start (at once).
     */
    public static Job launch(CoroutineScope scope, CoroutineContext context, CoroutineStart start,
            Function2<? super CoroutineScope, ? super Continuation<? super Unit>, ?> block, int mask, Object marker) {
        if ((mask & 1) != 0 || context == null) {
            context = EmptyCoroutineContext.INSTANCE;
        }
        if ((mask & 2) != 0 || start == null) {
            start = CoroutineStart.DEFAULT;
        }
        return BuildersKt.launch(scope, context, start, block);
    }

    /**
     * Runs block to completion on the calling thread and returns its result. Bit 1 of mask
     * stands for the default context (none added).
     */
    public static <T> T runBlocking(CoroutineContext context,
            Function2<? super CoroutineScope, ? super Continuation<? super T>, ?> block, int mask, Object marker)
            throws InterruptedException {
        if ((mask & 1) != 0 || context == null) {
            context = EmptyCoroutineContext.INSTANCE;
        }
        return BuildersKt.runBlocking(context, block);
    }
}
