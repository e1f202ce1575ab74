/*
 * Lets any Throwable be passed where a VolleyError is expected, keeping it as the cause.
 */
package au.com.lanvobex.humm;

import com.android.volley.VolleyError;

public class WrappedException extends VolleyError {
    public WrappedException(Throwable cause) {
        super(cause);
    }
}
