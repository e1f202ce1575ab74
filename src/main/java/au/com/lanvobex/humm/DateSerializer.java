/*
 * kotlinx serializer that writes a Date as a text string with the pattern yyyy-MM-dd'T'HH:mm:ss
 * and parses the same text back. One shared SimpleDateFormat handles both directions.
 */
package au.com.lanvobex.humm;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import kotlinx.serialization.Decoder;
import kotlinx.serialization.Encoder;
import kotlinx.serialization.KSerializer;
import kotlinx.serialization.PrimitiveKind;
import kotlinx.serialization.SerialDescriptor;
import kotlinx.serialization.SerialDescriptorBuilderKt;
import kotlinx.serialization.Serializer;

@Serializer(forClass = Date.class)
public final class DateSerializer implements KSerializer {

    /**
     * The pattern holds neither milliseconds nor a zone, so milliseconds are lost on a round trip,
     * and text is read and written in the default time zone because none is set.
     */
    public static final DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US);
    public static final SerialDescriptor descriptor = SerialDescriptorBuilderKt.PrimitiveDescriptor("Flexi.DateSerializer", PrimitiveKind.STRING.INSTANCE);

    public static final DateSerializer INSTANCE = new DateSerializer();


    @Override
    public Object deserialize(Decoder decoder) {
        try {

            // A parse failure raises the checked ParseException, which is passed on unchanged and
            // undeclared.
            return dateFormat.parse(decoder.decodeString());

        } catch (Throwable throwable2) {
            throw rethrowUnchecked(throwable2);
        }
    }

    @Override
    public SerialDescriptor getDescriptor() {
        return descriptor;
    }

    @Override
    public Object patch(Decoder decoder, Object o) {
        Date date = (Date) o;
        // Patching is delegated to the KSerializer default behaviour.
        return KSerializer.DefaultImpls.patch(this, decoder, date);
    }

    @Override
    public void serialize(Encoder encoder, Object o) {
        Date date = (Date) o;
        String format = dateFormat.format(date);
        encoder.encodeString(format);
    }

    // Rethrows a checked exception without declaring it.
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        // Generic types are erased, so this cast does nothing at run time and the original
        // throwable is thrown as is; the return type only lets callers write throw.
        throw (T) thrown;
    }
}
