/*
 * Volley string request that re-queues itself after a RetryableError, for at most three retries.
 * Every other error goes straight to errorListener.
 */
package au.com.lanvobex.humm;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.lang.reflect.Field;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;

public class RetryingRequest extends NetworkRequest {
    public RetryingRequest(int method, String url, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        super(method, url, listener, errorListener);
        // A new request starts with no retries used.
        retryCount = 0;
    }

    @Override
    public void deliverError(VolleyError error) {
        if (error instanceof RetryableError) {
            int attempts = retryCount;
            // After three retries, the fourth RetryableError is passed to the listener instead of
            // being retried.
            if (attempts == 3) {
                if (errorListener != null) {
                    errorListener.onErrorResponse(error);
                }

                return;
            }
            int nextAttempt = attempts + 1;
            retryCount = nextAttempt;

            try {
                // Re-adds this request to the queue held in a private superclass field after a growing delay.
                Class superClass = this.getClass();
                // getClass() returns the runtime class, so the three getSuperclass steps count
                // upward from it to reach the class that declares mRequestQueue.
                Field field = superClass.getSuperclass().getSuperclass().getSuperclass().getDeclaredField("mRequestQueue");
                field.setAccessible(true);
                RequestQueue queue = (RequestQueue) field.get(this);
                // The delay is nextAttempt² × 1500 ms: 1.5 s, 6 s and 13.5 s for attempts 1 to 3.
                // It is posted on the main looper.
                new Handler(Looper.getMainLooper()).postDelayed(() -> queue.add(this), nextAttempt * 1500 * nextAttempt);
            } catch (NoSuchFieldException e) {
                if (errorListener != null) {
                    errorListener.onErrorResponse(error);
                }
            } catch (IllegalAccessException e) {
                Log.d("TAG", "Unable to get queue for retry");
            }
        } else {
            if (errorListener != null) {
                errorListener.onErrorResponse(error);
            }
        }
    }
}
