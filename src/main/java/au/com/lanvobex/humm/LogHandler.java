/*
 * Log entries are queued and uploaded on the looper passed to the constructor. The entries list is
 * read and changed only inside handleMessage and upload. An upload sends the whole queue in one
 * POST and clears it only on a 2xx answer. After a failed upload the same entries, plus any new
 * ones, go out again on the next 3 or 4 message.
 */
package au.com.lanvobex.humm;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.LinkedList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The SDK log's thread. 0 queues a LogEntry (the oldest are dropped past 500); 3 (network back) and
 * 4 (logging started) post the queue as JSON to SdkConfig.logUrl when one is set, keeping it on
 * failure; 5 takes GibLogger's new level; 2 ends the thread.
 */
public class LogHandler extends Handler {
    /**
     * When an add pushes the size past this cap, entries are dropped from the head, so the 501st
     * entry removes the oldest one.
     */
    public static final int MAX_ENTRIES = 500;

    public final Context context;
    public GibLogger.LogLevel level;
    public final LinkedList<LogEntry> entries = new LinkedList<>();

    public LogHandler(Looper looper, Context context, GibLogger.LogLevel level) {
        super(looper);
        this.context = context;
        this.level = level;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                // Objects that are not LogEntry are ignored.
                if (msg.obj instanceof LogEntry) {
                    entries.add((LogEntry) msg.obj);
                    while (entries.size() > MAX_ENTRIES) {
                        entries.removeFirst();
                    }
                }
                break;
            case 2:
                // quitSafely lets messages that are already due run before the looper stops.
                getLooper().quitSafely();
                break;
            case 3:
            case 4:
                upload();
                break;
            case 5:
                // Copies the shared level under GibLogger's class lock.
                synchronized (GibLogger.class) {
                    level = GibLogger.level;
                }
                break;
            default:
        }
    }

    public void upload() {
        String logUrl;
        // The URL is read under SdkConfig's class lock on every try, so a URL set later is used by
        // the next upload.
        synchronized (SdkConfig.class) {
            logUrl = SdkConfig.logUrl;
        }
        // With no URL, an empty queue or no network, nothing is sent and the entries stay queued.
        if (logUrl == null || entries.isEmpty() || !NetworkReceiver.isNetworkConnected(context)) {
            return;
        }
        HttpURLConnection connection = null;
        try {
            JSONArray logs = new JSONArray();
            for (LogEntry entry : entries) {
                logs.put(entry.toJson());
            }
            JSONObject body = new JSONObject()
                    .put("session", GibLogger.sessionId)
                    .put("device", GibLogger.userIdentifier)
                    .put("logs", logs);
            connection = (HttpURLConnection) new URL(logUrl).openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            // The 2-second connect and 4-second read timeouts stop a slow server from holding this
            // thread for long.
            connection.setConnectTimeout(2000);
            connection.setReadTimeout(4000);
            connection.setRequestProperty("Content-Type", "application/json");
            OutputStream out = connection.getOutputStream();
            out.write(body.toString().getBytes("UTF-8"));
            out.close();
            // Integer division keeps the hundreds digit: 204/100 is 2, so the queue is cleared;
            // 500/100 is 5, so the entries are kept for the next try.
            if (connection.getResponseCode() / 100 == 2) {
                entries.clear();
            }
        } catch (Exception e) {
            // logged to Logcat only: logging it through GibLogger would queue it here again
            android.util.Log.w("GIBSDK", "log upload failed: " + e);
        } finally {
            // This runs after an exception too, so the connection is always released.
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
