/*
 * List listener that forwards each added item to the tail function and each removed item to the
 * previousPart function.
 */
package au.com.lanvobex.humm;

import kotlin.jvm.functions.Function1;

public final class DelegatingCallback implements ObservableList.Listener {
    public final Function1 previousPart;
    public final Function1 previousTail;
    public final Function1 tail;

    /**
     * The second argument handles removals and the third handles additions.
     */
    public DelegatingCallback(Function1 previousTail, Function1 previousPart, Function1 tail) {
        this.previousTail = previousTail;
        this.previousPart = previousPart;
        this.tail = tail;
    }

    @Override
    public void onAdded(Object item) {
        this.tail.invoke(item);
    }

    @Override
    public void onRemoved(Object item) {
        this.previousPart.invoke(item);
    }
}
