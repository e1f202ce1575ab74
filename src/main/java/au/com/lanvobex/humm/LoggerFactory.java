/*
 * Builds the value behind LivenessLogger's lazy logger: a composite of a console sink and a sink
 * that writes to LivenessLogger.logFile. If logging classes are missing at runtime or a
 * NullPointerException occurs, it returns null, and logMessage then writes nothing.
 */
package au.com.lanvobex.humm;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class LoggerFactory extends Lambda implements Function0 {
    public static final LoggerFactory instance = new LoggerFactory();

    public LoggerFactory() {
        super(0);
    }

    public final Object invoke() {

        try {
            LogSink[] logSinkArr = new LogSink[2];
            logSinkArr[0] = new ConsoleLogSink("");
            File file = LivenessLogger.logFile;
            if (file != null) {
                logSinkArr[1] = new LogSinkWrapper(new FileMessageLogger(file));
                ArrayList arrayList = new ArrayList();
                // The array is copied into a mutable ArrayList, so CompositeLogger receives a list
                // of exactly the two sinks, console first.
                arrayList.addAll(Arrays.asList(Arrays.copyOf(logSinkArr, 2)));
                return new CompositeLogger(arrayList);
            }
            Intrinsics.throwParameterIsNull("file");
            throw null;
        } catch (NoClassDefFoundError e) {
            return null;
        } catch (NullPointerException e) {
            return null;
        }
    }
}
