/*
 * Formats log lines as "tag / className : message", where the tag is the Liveness class's simple
 * name, and writes them to the LogSink held by the Lazy logger, whose value comes from
 * LoggerFactory. The static loggingLevel gates verbose and debug output, while info always writes.
 * LoggerFactory reads logFile when it builds the sink, so logFile must be set before the logger's
 * value is first produced.
 */
package au.com.lanvobex.humm;

import com.wellenix.idfb.liveness.Liveness;
import com.wellenix.idfb.liveness.models.LoggingLevel;

import java.io.File;
import kotlin.Lazy;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.reflect.KProperty;

public final class LivenessLogger {
    public static final KProperty[] $$delegatedProperties = {new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(LivenessLogger.class), "logger", "getLogger()Lcom/wellenix/bento/logger/Logger;")};
    public static final LivenessLogger instance = new LivenessLogger();
    public static final String tag;
    public static final Lazy logger;

    public static LoggingLevel loggingLevel;
    public static File logFile;

    static {
        String simpleName = Liveness.class.getSimpleName();
        Intrinsics.checkNotNullExpressionValue(simpleName, "Liveness::class.java.simpleName");
        tag = simpleName;
        logger = HummExtensionsKt.lazyValue(LoggerFactory.instance);
        loggingLevel = LoggingLevel.Debug;
        // The default is a non-null File, so the factory builds its file sink even if nothing ever
        // assigns logFile.
        logFile = new File("");
    }

    /**
     * NoClassDefFoundError and NullPointerException are dropped, so a missing logging library or a
     * null sink gives silence instead of an error for the caller.
     */
    public static void logMessage(String message) {
        try {
            LogSink sink = (LogSink) logger.getValue();
            if (sink != null) {
                sink.write(message);
            }
        } catch (NoClassDefFoundError e) {
        } catch (NullPointerException e) {
        }
    }

    public static void verbose(String className, String message) {
        if (className == null) {
            Intrinsics.throwParameterIsNull("className");
            throw null;
        }
        // Only the first two LoggingLevel constants, in declaration order, enable verbose output,
        // and debug needs exactly ordinal 1, so reordering that enum changes which levels log.
        int ordinal = loggingLevel.ordinal();
        if (ordinal == 0 || ordinal == 1) {
            StringBuilder Builder = StringBuilders.newBuilder("");
            StringBuilders.appendAll(Builder, tag, " / ", className, " : ");
            Builder.append(message);
            logMessage(Builder.toString());
        }
    }

    /**
     * info has no level check and writes at every logging level.
     */
    public static void info(String className, String message) {
        if (className == null) {
            Intrinsics.throwParameterIsNull("className");
            throw null;
        } else {
            StringBuilder Builder = StringBuilders.newBuilder("");
            StringBuilders.appendAll(Builder, tag, " / ", className, " : ");
            Builder.append(message);
            logMessage(Builder.toString());
        }
    }

    public static void debug(String className, String message) {
        if (className == null) {
            Intrinsics.throwParameterIsNull("className");
            throw null;
        } else if (loggingLevel.ordinal() == 1) {
            StringBuilder Builder = StringBuilders.newBuilder("");
            StringBuilders.appendAll(Builder, tag, " / ", className, " : ");
            Builder.append(message);
            logMessage(Builder.toString());
        }
    }
}
