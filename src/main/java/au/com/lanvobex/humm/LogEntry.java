/*
 * Records one log line with its level, module, message and creation time in milliseconds. It
 * converts to a JSON object with level, time, module and message keys. The exception constructor
 * adds the full stack trace to the message.
 */
package au.com.lanvobex.humm;

import com.lormero.sdk.LogType;

import java.io.PrintWriter;
import java.io.StringWriter;

import org.json.JSONObject;

public class LogEntry {
    public final LogType type;
    public final String module;
    public final String message;
    public final long timestamp;

    public LogEntry(LogType type, String module, String message) {
        this.type = type;
        this.timestamp = System.currentTimeMillis();
        this.module = module;
        this.message = message;
    }

    public LogEntry(LogType type, String module, String message, Exception e) {
        this.type = type;
        this.timestamp = System.currentTimeMillis();
        this.module = module;
        StringWriter sw = new StringWriter();
        PrintWriter pw = new PrintWriter(sw);
        e.printStackTrace(pw);
        // The message becomes the given text, a newline, then the printStackTrace output.
        this.message = message + "\n" + sw.toString();
    }

    public JSONObject toJson() {
        JSONObject json = null;
        try {
            json = new JSONObject();
            json.put("level", this.type.name());
            json.put("time", this.timestamp);
            json.put("module", this.module);
            json.put("message", this.message);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // If a put fails, the exception is printed and the partly filled object is returned.
        return json;
    }
}
