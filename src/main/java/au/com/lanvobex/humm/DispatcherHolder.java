package au.com.lanvobex.humm;

public final class DispatcherHolder {
    public final TaskDispatcher dispatcher;

    public DispatcherHolder(TaskDispatcher taskDispatcher, int i) {
        TaskDispatcher resolved;
        // Bit 0 of the mask selects the default dispatcher.
        if ((i & 1) != 0) {
            resolved = DispatcherDefaults.background;
        } else {
            resolved = taskDispatcher;
        }
        // With bit 0 clear, a null dispatcher throws; with bit 0 set, the argument is ignored.
        if (resolved == null) {
            Intrinsics.throwParameterIsNullNPE("dispatcher");
            throw null;
        }
        this.dispatcher = resolved;
    }
}
