/*
 * Callback that receives a single int result.
 */
package au.com.lanvobex.humm;

public interface IntCallback {

    void result(int result);
}
