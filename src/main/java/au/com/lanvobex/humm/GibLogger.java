/*
 * Static logging front end with three outputs per call. Each call may queue a LogEntry to a
 * handler, may print to Logcat when debugEnabled, and is forwarded to an optional GIBLogsHandler.
 * Queuing is gated by comparing level ordinals, while the forwarder is called at every level
 * regardless of the setting. Apart from level, this class only reads its static sinks, so any left
 * null is skipped.
 */
package au.com.lanvobex.humm;

import android.content.SharedPreferences;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.Log;

import com.lormero.sdk.GIBLogsHandler;
import com.lormero.sdk.LogType;

import java.util.UUID;

public class GibLogger {
    public static String userIdentifier = null;
    public static SharedPreferences preferences = null;
    public static boolean debugEnabled = false;
    public static LogHandler logHandler = null;
    public static HandlerThread handlerThread = null;
    /**
     * Defaults to ERROR, so only error calls are queued until setLevel changes it.
     */
    public static LogLevel level = LogLevel.ERROR;
    /**
     * Fixed for the lifetime of the loaded class.
     */
    public static final String sessionId = UUID.randomUUID().toString();
    public static GIBLogsHandler logsHandler = null;

    /**
     * Order matters, because a message is queued when the current level's ordinal is at least the
     * message's threshold. For example, at WARN (ordinal 2) error and warn are queued and info is
     * not. NO blocks all queuing, and VERBOSE_ERROR passes every level.
     */
    public enum LogLevel {
        NO,
        ERROR,
        WARN,
        INFO,
        VERBOSE,
        VERBOSE_ERROR
    }

    /**
     * A null tag becomes an empty string. With no handler the entry is dropped, and otherwise it
     * is posted with what-code 0.
     */
    public static synchronized void postLog(LogType logType, String tag, String msg) {
        synchronized (GibLogger.class) {
            if (tag == null) {
                tag = "";
            }
            LogEntry logEntry = new LogEntry(logType, tag, msg);
            if (logHandler != null) {
                logHandler.sendMessage(logHandler.obtainMessage(0, logEntry));
            }
        }
    }

    public static synchronized void setLevel(LogLevel newLevel) {
        synchronized (GibLogger.class) {
            if (level != newLevel) {
                level = newLevel;
                // Only a real change reaches here. The enum name is stored under key "level" with
                // apply, which writes in the background, and with no preferences the change stays
                // in memory only.
                if (preferences != null) {
                    SharedPreferences.Editor editor = preferences.edit();
                    editor.putString("level", level.name());
                    editor.apply();
                }
                if (logHandler != null) {
                    logHandler.sendEmptyMessage(5);
                }
            }
        }
    }

    public static void error(String tag, String text) {
        // This prefix is built without a null check, so a null tag shows as "[null] " in Logcat,
        // whereas the other methods use an empty prefix.
        String tagPrefix = "[" + tag + "] ";
        if (level.ordinal() >= LogLevel.ERROR.ordinal()) {
            postLog(LogType.ERROR, tag, text);
        }
        if (debugEnabled) {
            Log.e(StringBuilders.newBuilder("GIBSDK ").append(tagPrefix).toString(), text);
        }
        if (logsHandler != null) {
            logsHandler.handle(LogType.ERROR, tag, text);
        }
    }

    public static void errorWithThrowable(String tag, String text, Exception e) {
        String tagPrefix = tag != null ? StringBuilders.concat("[", tag, "] ") : "";
        if (level.ordinal() >= LogLevel.ERROR.ordinal()) {
            synchronized (GibLogger.class) {
                // The exception travels in the entry and to Logcat, but the forwarder below
                // receives only the text.
                LogEntry logEntry = new LogEntry(LogType.ERROR, tag == null ? "" : tag, text, e);
                if (logHandler != null) {
                    logHandler.sendMessage(logHandler.obtainMessage(0, logEntry));
                }
            }
        }
        if (debugEnabled) {
            Log.e(StringBuilders.newBuilder("GIBSDK ").append(tagPrefix).toString(), text, e);
        }
        if (logsHandler != null) {
            logsHandler.handle(LogType.ERROR, tag, text);
        }
    }

    public static void warn(String tag, String text) {
        String tagPrefix = tag != null ? StringBuilders.concat("[", tag, "] ") : "";
        if (level.ordinal() >= LogLevel.WARN.ordinal()) {
            postLog(LogType.WARN, tag, text);
        }
        if (debugEnabled) {
            Log.w(StringBuilders.newBuilder("GIBSDK ").append(tagPrefix).toString(), text);
        }
        if (logsHandler != null) {
            logsHandler.handle(LogType.WARN, tag, text);
        }
    }

    public static void info(String tag, String text) {
        String tagPrefix = tag != null ? StringBuilders.concat("[", tag, "] ") : "";
        if (level.ordinal() >= LogLevel.INFO.ordinal()) {
            postLog(LogType.INFO, tag, text);
        }
        if (debugEnabled) {
            Log.i(StringBuilders.newBuilder("GIBSDK ").append(tagPrefix).toString(), text);
        }
        if (logsHandler != null) {
            logsHandler.handle(LogType.INFO, tag, text);
        }
    }

    public static void verbose(String tag, String text) {
        String tagPrefix = tag != null ? StringBuilders.concat("[", tag, "] ") : "";
        // Verbose entries are queued only in debug mode, on top of the level check.
        if (debugEnabled && level.ordinal() >= LogLevel.VERBOSE.ordinal()) {
            postLog(LogType.VERBOSE, tag, text);
        }
        if (debugEnabled) {
            Log.v(StringBuilders.newBuilder("GIBSDK ").append(tagPrefix).toString(), text);
        }
        if (logsHandler != null) {
            logsHandler.handle(LogType.VERBOSE, tag, text);
        }
    }
}
