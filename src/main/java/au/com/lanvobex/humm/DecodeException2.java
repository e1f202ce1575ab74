/*
 * Checked IOException subclass that carries only a message, with DEFAULT_CODE set to zero.
 */
package au.com.lanvobex.humm;

import java.io.IOException;

public class DecodeException2 extends IOException {
    public static final int DEFAULT_CODE = 0;
    public DecodeException2(final String message) {
        super(message);
    }


}
