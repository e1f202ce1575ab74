package au.com.lanvobex.humm;

public abstract class ClearcutLoggerCallbacksStub extends BinderStub implements IClearcutLoggerCallbacks {

    public ClearcutLoggerCallbacksStub() {
        super("com.google.android.gms.clearcut.internal.IClearcutLoggerCallbacks");
    }
}
