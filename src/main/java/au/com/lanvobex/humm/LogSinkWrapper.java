package au.com.lanvobex.humm;

/**
 * Log sink that hands each line on to another sink (LoggerFactory wraps the file sink in it).
 */
public final class LogSinkWrapper implements LogSink {
    public final LogSink sink;

    public LogSinkWrapper(LogSink sink) {
        this.sink = sink;
    }

    @Override
    public void log(String message) {
        sink.log(message);
    }
}
