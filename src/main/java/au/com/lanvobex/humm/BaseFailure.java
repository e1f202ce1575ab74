package au.com.lanvobex.humm;

import com.android.volley.VolleyError;

/**
 * A request failure that wraps the error that caused it: a Volley request error, like
 * WrappedException.
 */
public class BaseFailure extends VolleyError {
    public BaseFailure(Throwable cause) {
        super(cause);
    }
}
