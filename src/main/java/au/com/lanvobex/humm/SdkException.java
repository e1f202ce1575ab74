/*
 * Checked exception that carries only a message string.
 */
package au.com.lanvobex.humm;

public class SdkException extends Exception {
    public SdkException(String message) {
        super(message);
    }
}
