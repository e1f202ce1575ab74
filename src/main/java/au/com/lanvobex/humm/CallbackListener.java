/*
 * Adapts a ResultChannel result to a ResultCallback: the received object is cast to String, and
 * the callback, when set, is invoked with null rather than with that value.
 */
package au.com.lanvobex.humm;

import com.google.android.gms.common.api.ResultCallback;

public class CallbackListener implements ResultChannel.OnResultListener {
    public final ResultCallback callback;

    public CallbackListener(ResultHost resultHost, ResultCallback callback) {
        super();
        this.callback = callback;
    }

    @Override
    public void onResult(Object o) {
        String s = (String) o;
        ResultCallback callback = this.callback;
        if (callback != null) {
            callback.onResult(null);
        }
    }
}
