/*
 * Abstract binder stub that hands the IClearcutLoggerCallbacks interface descriptor to
 * RemoteInterfaceStub; subclasses supply the callback methods.
 */
package au.com.lanvobex.humm;

public abstract class ClearcutLoggerCallbacksStub extends RemoteInterfaceStub implements IClearcutLoggerCallbacks {

    public ClearcutLoggerCallbacksStub() {
        super("com.google.android.gms.clearcut.internal.IClearcutLoggerCallbacks");
    }
}
