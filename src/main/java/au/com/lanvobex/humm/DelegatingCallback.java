package au.com.lanvobex.humm;

import kotlin.jvm.functions.Function1;

/**
 * Forwards list updates to the supplied functions.
 */
public final class DelegatingCallback implements ObservableList.Listener {
    public final Function1 previousPart;
    public final Function1 previousTail;
    public final Function1 tail;

    public DelegatingCallback(Function1 function1, Function1 function12, Function1 function13) {
        this.previousTail = function1;
        this.previousPart = function12;
        this.tail = function13;
    }

    /**
     * Added items go to tail, and removed items go to previousPart.
     */
    @Override
    public void onAdded(Object item) {
        this.tail.invoke(item);
    }

    @Override
    public void onRemoved(Object item) {
        this.previousPart.invoke(item);
    }
}
