package au.com.lanvobex.humm;

import android.util.Log;

import java.lang.reflect.Field;

import org.json.JSONObject;

public class RetryRequest extends og {

    public RetryRequest(int method, String url, JSONObject jsonRequest, dg.b<JSONObject> listener, dg.a errorListener) {
        super(method, url, jsonRequest, listener, errorListener);
        o = 0; // Initialize retry count
    }

    /**
     * Only WrappedException errors are retried, at most three times. Other errors go straight to
     * the error listener.
     */
    @Override
    public void h(VolleyErrorBase error) {
        if (error instanceof WrappedException) {
            if (((int) o) == 3) {
                if (this.h != null) {
                    this.h.a(error);
                }
                return;
            }else{
                o = (int) o + 1;
            }
            try {
                // The queue is looked up by reflection three superclasses up. If the field is
                // absent, the error goes to the listener instead.
                Field mRequestQueue = this.getClass().getSuperclass().getSuperclass().getSuperclass().getDeclaredField("mRequestQueue");
                mRequestQueue.setAccessible(true);

                // The delay grows with the square of the retry count: 15 s, then 60 s, then 135 s.
                // The sleep blocks the calling thread.
                int multiplier = 15000;
                int delayMillis = (int) o * multiplier * ((int) o);
                Thread.sleep(delayMillis);

                cg queue = (cg) mRequestQueue.get(this);
                queue.a(this);
            } catch (NoSuchFieldException e) {
                if (this.h != null) {
                    this.h.a(error);
                }
            } catch (InterruptedException e) {
                if (this.h != null) {
                    this.h.a(error);
                }
            } catch (IllegalAccessException e) {
                Log.d("TAG", "Unable to get queue for retry");
            }
        } else {
            if (this.h != null) {
                this.h.a(error);
            }
        }
    }
}
