/*
 * Reads payment amounts as text for Kotlin serialization. When the input is JSON, it takes the raw
 * element; with any other decoder, it falls back to a plain string read. INSTANCE is the shared
 * serializer, and its descriptor declares a string primitive.
 */
package au.com.lanvobex.humm;

import kotlinx.serialization.Decoder;
import kotlinx.serialization.Encoder;
import kotlinx.serialization.KSerializer;
import kotlinx.serialization.PrimitiveKind;
import kotlinx.serialization.SerialDescriptor;
import kotlinx.serialization.SerialDescriptorBuilderKt;
import kotlinx.serialization.Serializer;
import kotlinx.serialization.json.JsonInput;
import kotlinx.serialization.json.JsonPrimitive;

/**
 * Reads a payment amount (PaymentResponse.x_amount) as text, whether the JSON holds it as a string
 * ("12.50") or as a number (12.5), and writes it back as a string.
 */
@Serializer(forClass = String.class)
public final class AmountSerializer implements KSerializer {

    public static final SerialDescriptor descriptor = SerialDescriptorBuilderKt.PrimitiveDescriptor("Flexi.AmountSerializer", PrimitiveKind.STRING.INSTANCE);

    public static final AmountSerializer INSTANCE = new AmountSerializer();

    @Override
    public Object deserialize(Decoder decoder) {
        if (decoder instanceof JsonInput) {
            // The primitive's content keeps the digits as written and drops any quotes: 12.5 in
            // the JSON gives "12.5", and "12.50" gives "12.50".
            return ((JsonPrimitive) ((JsonInput) decoder).decodeJson()).getContent();
        }
        // Outside JSON, the amount has to be stored as a string.
        return decoder.decodeString();
    }

    @Override
    public SerialDescriptor getDescriptor() {
        return descriptor;
    }

    @Override
    public Object patch(Decoder decoder, Object o) {
        return KSerializer.DefaultImpls.patch(this, decoder, o);
    }

    @Override
    public void serialize(Encoder encoder, Object o) {
        encoder.encodeString((String) o);
    }
}
