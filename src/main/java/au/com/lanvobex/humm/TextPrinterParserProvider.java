/*
 * Declares the lookups that turn temporal field values into display text and back, and keeps one
 * process-wide provider in an atomic reference. The nested holder adds a DefaultTextProvider only
 * when no provider was set before its class first loads.
 */
package au.com.lanvobex.humm;
import org.threeten.bp.temporal.TemporalField;
import org.threeten.bp.format.TextStyle;

import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

public abstract class TextPrinterParserProvider {
    public abstract String getDisplayName(TemporalField field, long value, TextStyle style, Locale locale);

    public abstract Iterator<Map.Entry<String, Long>> getDisplayNames(TemporalField field, TextStyle style, Locale locale);

    public static final AtomicReference<TextPrinterParserProvider> provider = new AtomicReference<>();

    // Installs the default provider on first use unless one was already set.
    public static class TextProviderHolder {
        public static final TextPrinterParserProvider instance;

        static {
            TextPrinterParserProvider.provider.compareAndSet(null, new DefaultTextProvider());
            // Read after the swap, so it holds a provider set earlier instead of the default.
            instance = provider.get();
        }
    }
}
