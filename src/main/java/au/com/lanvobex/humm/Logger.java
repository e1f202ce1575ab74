/*
 * Formats log lines from a level letter, the tag, a caller's class name and a message, and passes
 * them to a shared sink. Everything is static. configuration, cacheDir and logSink are not
 * assigned in this class, and getConfiguration throws until configuration has been set. Each level
 * method builds "X/ TAG / className : message" and routes it through write.
 */
package au.com.lanvobex.humm;

import java.io.File;

public final class Logger {
    public static final String TAG;
    public static final Logger instance = null;
    public static Configuration2 configuration;
    public static File cacheDir;
    public static LogSink logSink;

    public static final Configuration2 getConfiguration() {
        Configuration2 config = configuration;
        if (config != null) {
            return config;
        }
        // Reading the configuration before it is assigned throws rather than returning null.
        Intrinsics.throwUninitializedPropertyAccessException("configuration");
        throw null;
    }

    /**
     * Returns the named child of file and creates it with any missing parents if needed. An
     * existing path is returned as is. A failed mkdirs throws RuntimeException naming the
     * directory.
     */
    public static final File ensureDirectory(File file, String name) {
        File dir = new File(file, name);
        if (dir.exists() || dir.mkdirs()) {
            return dir;
        }
        throw new RuntimeException(StringBuilders.concat("Failed to create '", name, "' directory on application file system"));
    }

    public static final void write(String line) {
        try {
            // With no sink, the NullPointerException thrown here is caught below, as is a
            // NullPointerException or NoClassDefFoundError raised inside log. Logging before setup
            // therefore loses the line without failing the caller.
            LogSink sink = logSink;
            if (sink != null) {
                sink.log(line);
            } else {
                Intrinsics.throwNpe();
                throw null;
            }
        } catch (NoClassDefFoundError | NullPointerException ignored) {
        }
    }

    public static final void debug(String className, String message) {
        if (className != null) {
            // Example: debug("Cart", "loaded") writes "D/ Logger / Cart : loaded". A null message
            // appears as the text "null".
            StringBuilder line = StringBuilders.of("D/ ");
            line.append(TAG);
            line.append(" / ");
            line.append(className);
            line.append(" : ");
            line.append(message);
            write(line.toString());
            return;
        }
        // Only className is checked for null. The message may be null.
        Intrinsics.throwParameterIsNullException("className");
        throw null;
    }

    public static final void error(String className, String message) {
        if (className != null) {
            StringBuilder line = StringBuilders.of("E/ ");
            line.append(TAG);
            line.append(" / ");
            line.append(className);
            line.append(" : ");
            line.append(message);
            write(line.toString());
            return;
        }
        Intrinsics.throwParameterIsNullException("className");
        throw null;
    }

    public static final void info(String className, String message) {
        if (className != null) {
            StringBuilder line = StringBuilders.of("I/ ");
            line.append(TAG);
            line.append(" / ");
            line.append(className);
            line.append(" : ");
            line.append(message);
            write(line.toString());
            return;
        }
        Intrinsics.throwParameterIsNullException("className");
        throw null;
    }

    public static final void warn(String className, String message) {
        if (className != null) {
            StringBuilder line = StringBuilders.of("W/ ");
            line.append(TAG);
            line.append(" / ");
            line.append(className);
            line.append(" : ");
            line.append(message);
            write(line.toString());
            return;
        }
        Intrinsics.throwParameterIsNullException("className");
        throw null;
    }

    static {
        // TAG is the simple class name, "Logger", fixed once when the class loads.
        String simpleName = Logger.class.getSimpleName();
        Intrinsics.checkExpressionValueIsNotNull(simpleName, "MJCS::class.java.simpleName");
        TAG = simpleName;
    }
}
