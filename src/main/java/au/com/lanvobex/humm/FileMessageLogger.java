/*
 * Appends each message as its own line to a file, then flushes so the line reaches the file at
 * once. The FileWriter comes from a lazy holder, so the file is opened only when the first message
 * is written. Opening, writing and flushing all happen inside one IOException handler, and that
 * handler discards the error.
 */
package au.com.lanvobex.humm;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Objects;
import kotlin.Lazy;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.reflect.KProperty;

public final class FileMessageLogger implements LogSink {
    public final Lazy writer;

    public final File file;

    /**
     * Writes each message as a line to a file, flushing after every message.
     * @param file the file to write to
     */
    public FileMessageLogger(File file) {
        this.file = file;
        // Factory run by the lazy holder; FileWriter's constructor declares IOException, which
        // Function0.invoke cannot declare, so sneakyThrow rethrows the same exception object
        // undeclared.
        final class WriterFactory extends Lambda<FileWriter> implements Function0<FileWriter> {
            @Override
            public FileWriter invoke() {
                try {
                    return new FileWriter(FileMessageLogger.this.file);
                } catch (Throwable thrown) {
                    throw sneakyThrow(thrown);
                }
            }

            public WriterFactory() {
                super(0);
            }

            // Rethrows any throwable, checked or not, without declaring it.
            private <E extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws E {
                throw (E) thrown;
            }
        }
        this.writer = HummExtensionsKt.lazyValue(new WriterFactory());
    }

    @Override
    public void writeMessage(String message) {
        if (message == null) {
            Intrinsics.throwIfNullParam("message");
            throw null;
        } else {
            // This handler also catches a failure to open the file on first access, because
            // sneakyThrow passes the original IOException through unchanged.
            try {
                Lazy lazyWriter = this.writer;
                KProperty property = PROPERTIES[0];
                ((FileWriter) lazyWriter.getValue()).write(message + "\n");
                lazyWriter = this.writer;
                property = PROPERTIES[0];
                ((FileWriter) lazyWriter.getValue()).flush();
            } catch (IOException e) {
            }
        }
    }

    /**
     * Reflection reference to the writer property, built once in the static block and read as
     * PROPERTIES[0] in writeMessage.
     */
    public static final KProperty[] PROPERTIES;

    static {
        KProperty[] properties = new KProperty[1];
        PropertyReference1Impl reference = new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(FileMessageLogger.class), "writer", "getWriter()Ljava/io/FileWriter;");
        Objects.requireNonNull(Reflection.factory);
        properties[0] = reference;
        PROPERTIES = properties;
    }
}
