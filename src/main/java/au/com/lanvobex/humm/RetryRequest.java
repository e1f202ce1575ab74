/*
 * A Volley JSON object request that retries itself when delivery fails with a WrappedException,
 * keeping the retry count in the request tag. Each retry adds the same request to its queue again
 * after a growing delay. After three retries, or for any other error, the error goes to the error
 * listener.
 */
package au.com.lanvobex.humm;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.lang.reflect.Field;

import org.json.JSONObject;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;

public class RetryRequest extends JsonObjectRequest {

    public RetryRequest(int method, String url, JSONObject jsonRequest, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        super(method, url, jsonRequest, listener, errorListener);
        setTag(0); // Initialize retry count
    }

    @Override
    public void deliverError(VolleyError error) {
        if (error instanceof WrappedException) {
            // The count is raised before the delay is computed, so counts 0, 1 and 2 lead to
            // retries 1, 2 and 3, and the fourth failure is reported.
            if (((int) getTag()) == 3) {
                if (getErrorListener() != null) {
                    getErrorListener().onErrorResponse(error);
                }
                return;
            }else{
                setTag((int) getTag() + 1);
            }
            try {
                // The queue is read reflectively from mRequestQueue, three superclasses above the
                // runtime class; for RetryRequest itself that class is Volley's Request.
                Field mRequestQueue = this.getClass().getSuperclass().getSuperclass().getSuperclass().getDeclaredField("mRequestQueue");
                mRequestQueue.setAccessible(true);

                // The delay grows with the square of the retry count: 15 s, then 60 s, then 135 s.
                // The request is added again once it has passed, without blocking the calling thread.
                int multiplier = 15000;
                int delayMillis = (int) getTag() * multiplier * ((int) getTag());

                RequestQueue queue = (RequestQueue) mRequestQueue.get(this);
                // The error listener is not called for a failure that is being retried.
                new Handler(Looper.getMainLooper()).postDelayed(() -> queue.add(this), delayMillis);
            } catch (NoSuchFieldException e) {
                if (getErrorListener() != null) {
                    getErrorListener().onErrorResponse(error);
                }
            } catch (IllegalAccessException e) {
                // In this case the failure is only logged, and the error listener is not called.
                Log.d("TAG", "Unable to get queue for retry");
            }
        } else {
            if (getErrorListener() != null) {
                getErrorListener().onErrorResponse(error);
            }
        }
    }
}
