/*
 * Declares accessors for an exchange's request headers, input and output bodies and status, and a
 * way to write it to a sink.
 */
package au.com.lanvobex.humm;
import okio.Source;
import okio.BufferedSink;
import okhttp3.ResponseBody;
import okhttp3.Request;

import java.io.IOException;

public interface CaptureSource extends Source {
    public abstract Request getHeaders();
    public abstract ResponseBody getInput();
    public abstract ResponseBody getOutput();
    public abstract int getStatus();
    public abstract void writeTo(BufferedSink sink) throws IOException;
}
