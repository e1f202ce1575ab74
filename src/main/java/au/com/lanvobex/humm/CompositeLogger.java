/*
 * Sends each log message to every sink in the list, in list order.
 */
package au.com.lanvobex.humm;

import androidx.annotation.NonNull;

import java.util.List;

public final class CompositeLogger implements LogSink {
    public final List<LogSink> loggers;
    @Override
    public void log(String s) {


        // A null message throws before any sink is called.
        if (s == null) {
            Intrinsics.throwParameterIsNullNPE("message");
            throw null;
        }
        for (LogSink logger : this.loggers) {
            logger.log(s);
        }
    }

    public CompositeLogger(@NonNull List<? extends LogSink> list) {
        // The list is stored as given, so later changes to it change which sinks get messages.
        this.loggers = (List<LogSink>) list;
    }
}
