/*
 * Holds one biller's id, name, numeric code and allowed payment range, and converts it to and from
 * kotlinx.serialization formats. The defaults are empty strings, code -1, and a range of 0.01 to
 * 2000.0. The nested serializer reads elements into locals and records which ones arrived, then
 * passes them to the masked constructor, which fills in defaults for any that are missing. Writing
 * goes through write$Self, which leaves out fields still at their default unless the encoder asks
 * for defaults. Element indices 0 to 4 mean the same field in the descriptor, the child
 * serializers, the decode switch and write$Self.
 */
package au.com.lanvobex.humm;

import kotlinx.serialization.CompositeDecoder;
import kotlinx.serialization.CompositeEncoder;
import kotlinx.serialization.Decoder;
import kotlinx.serialization.Encoder;
import kotlinx.serialization.KSerializer;
import kotlinx.serialization.SerialDescriptor;
import kotlinx.serialization.Serializable;
import kotlinx.serialization.SerializationConstructorMarker;
import kotlinx.serialization.UnknownFieldException;
import kotlinx.serialization.internal.DoubleSerializer;
import kotlinx.serialization.internal.GeneratedSerializer;
import kotlinx.serialization.internal.IntSerializer;
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor;
import kotlinx.serialization.internal.SerialClassDescImpl;
import kotlinx.serialization.internal.StringSerializer;
import kotlin.jvm.internal.DefaultConstructorMarker;

@Serializable
public class BillerSuggestion {
    public static final Companion Companion = new Companion(null);
    /**
     * Fields are declared in serial element order, billerId at index 0 through maxAmount at index
     * 4.
     */
    private String billerId;
    private String name;
    /**
     * getNamePlusCode treats any negative code as no code, while write$Self compares only against
     * exactly -1.
     */
    private int code;
    private double minAmount;
    private double maxAmount;

     public final String getBillerId() {
        return this.billerId;
    }

    public final int getCode() {
        return this.code;
    }

    public final double getMaxAmount() {
        return this.maxAmount;
    }

    public final double getMinAmount() {
        return this.minAmount;
    }

    public final String getName() {
        return this.name;
    }

    /**
     * Returns "" when code is negative or name is empty, and otherwise joins them; for example
     * code 123 and name "Acme" give "123 - Acme", while code -1 gives "" whatever the name.
     */
    public final String getNamePlusCode() {
        return (this.code < 0 || this.name.length() == 0) ? "" : "" + this.code + " - " + this.name;
    }

    /**
     * Null is rejected through Intrinsics, so this setter never stores a null billerId.
     */
    public final void setBillerId(String str) {
        if (str == null) {
            Intrinsics.throwParameterIsNullException("<set-?>");
            throw null;
        }
        this.billerId = str;
    }

    public final void setCode(int i) {
        this.code = i;
    }

    public final void setMaxAmount(double d) {
        this.maxAmount = d;
    }

    public final void setMinAmount(double d) {
        this.minAmount = d;
    }

    /**
     * Same null rejection as setBillerId, which keeps name.length() in getNamePlusCode from
     * failing on a value set here.
     */
    public final void setName(String str) {
        if (str == null) {
            Intrinsics.throwParameterIsNullException("<set-?>");
            throw null;
        }
        this.name = str;
    }

    /**
     * These defaults must match the ones in the masked constructor and the comparisons in
     * write$Self, or a skipped field and a missing field would decode to different values.
     */
    public BillerSuggestion() {
        this.billerId = "";
        this.name = "";
        this.code = -1;
        this.minAmount = 0.01d;
        this.maxAmount = 2000.0d;
    }

    /**
     * Single shared serializer whose descriptor, child serializers, decode switch and write$Self
     * must all list the five elements in the same order.
     */
    public static final class BillerSuggestionSerializer implements GeneratedSerializer<BillerSuggestion> {
        public static final BillerSuggestionSerializer INSTANCE = new BillerSuggestionSerializer();
        private static final SerialDescriptor serialDesc;

        private BillerSuggestionSerializer() {
        }

        @Override // kotlinx.serialization.internal.GeneratedSerializer
        public KSerializer<?>[] childSerializers() {
            // One serializer per element in index order: two strings, an int, then two doubles.
            return new KSerializer[]{StringSerializer.INSTANCE, StringSerializer.INSTANCE, IntSerializer.INSTANCE, DoubleSerializer.INSTANCE, DoubleSerializer.INSTANCE};
        }

        @Override // kotlinx.serialization.DeserializationStrategy
        public SerialDescriptor getDescriptor() {
            return serialDesc;
        }

        @Override // kotlinx.serialization.DeserializationStrategy
        public BillerSuggestion deserialize(Decoder decoder) {
            // Starts as null, and if billerId never arrives, bit 0 stays clear and the constructor
            // substitutes "".
            String billerId = null;
            if (decoder == null) {
                Intrinsics.throwParameterIsNullException("decoder");
                throw null;
            }
            SerialDescriptor descriptor = serialDesc;
            CompositeDecoder input = decoder.beginStructure(descriptor);
            String name;
            int code;
            double minAmount;
            double maxAmount;
            // bit n is set when element n was read
            int seenMask;
            // When the decoder cannot promise sequential order, indices are read one at a time, so
            // elements may come in any order and any subset.
            if (!input.decodeSequentially()) {
                name = null;
                // These zero placeholders never reach the object for absent elements, because
                // their mask bits stay clear and the constructor picks the defaults instead.
                minAmount = 0.0d;
                seenMask = 0;
                maxAmount = 0.0d;
                code = 0;
                while (true) {
                    int index = input.decodeElementIndex(descriptor);
                    // -1 signals that the input holds no more elements.
                    if (index == -1) {
                        break;
                    }
                    switch (index) {
                        case 0:
                            billerId = input.decodeStringElement(descriptor, 0);
                            seenMask |= 1;
                            break;
                        case 1:
                            name = input.decodeStringElement(descriptor, 1);
                            seenMask |= 2;
                            break;
                        case 2:
                            code = input.decodeIntElement(descriptor, 2);
                            seenMask |= 4;
                            break;
                        case 3:
                            minAmount = input.decodeDoubleElement(descriptor, 3);
                            seenMask |= 8;
                            break;
                        case 4:
                            maxAmount = input.decodeDoubleElement(descriptor, 4);
                            seenMask |= 16;
                            break;
                        default:
                            // An index beyond 4 is not in the descriptor and aborts decoding.
                            throw new UnknownFieldException(index);
                    }
                }
            } else {
                // In sequential mode all five elements are read in index order with no gaps.
                billerId = input.decodeStringElement(descriptor, 0);
                name = input.decodeStringElement(descriptor, 1);
                code = input.decodeIntElement(descriptor, 2);
                minAmount = input.decodeDoubleElement(descriptor, 3);
                maxAmount = input.decodeDoubleElement(descriptor, 4);
                // Every bit is set, so the constructor keeps all five decoded values.
                seenMask = Integer.MAX_VALUE;
            }
            input.endStructure(descriptor);
            // For example, input holding only billerName leaves seenMask at 2, so name is kept and
            // the other four fields take their defaults.
            return new BillerSuggestion(seenMask, billerId, name, code, minAmount, maxAmount, null);
        }

        @Override // kotlinx.serialization.SerializationStrategy
        public void serialize(Encoder encoder, BillerSuggestion billerSuggestion) {
            if (encoder == null) {
                Intrinsics.throwParameterIsNullException("encoder");
                throw null;
            }
            if (billerSuggestion == null) {
                Intrinsics.throwParameterIsNullException("value");
                throw null;
            }
            SerialDescriptor descriptor = serialDesc;
            CompositeEncoder output = encoder.beginStructure(descriptor);
            // The element writes have to happen between beginStructure and endStructure of the
            // same structure.
            BillerSuggestion.write$Self(billerSuggestion, output, descriptor);
            output.endStructure(descriptor);
        }

        @Override // kotlinx.serialization.DeserializationStrategy
        public BillerSuggestion patch(Decoder decoder, BillerSuggestion billerSuggestion) {
            if (decoder == null) {
                Intrinsics.throwParameterIsNullException("decoder");
                throw null;
            }
            if (billerSuggestion == null) {
                Intrinsics.throwParameterIsNullException("old");
                throw null;
            }
            // Delegates to the default patch behaviour shared by GeneratedSerializer.
            return GeneratedSerializer.DefaultImpls.patch(this, decoder, billerSuggestion);
        }

        static {
            // Five elements, and the serial names billerName and billerCode map to the name and
            // code fields, so the wire names are fixed here and not taken from the field names.
            PluginGeneratedSerialDescriptor pluginGeneratedSerialDescriptor = new SerialClassDescImpl("au.com.lanvobex.humm.services.models.bpay.BillerSuggestion", INSTANCE, 5);
            // The true flag marks each element optional, which allows input to omit it and relies
            // on the masked constructor's defaults.
            pluginGeneratedSerialDescriptor.addElement("billerId", true);
            pluginGeneratedSerialDescriptor.addElement("billerName", true);
            pluginGeneratedSerialDescriptor.addElement("billerCode", true);
            pluginGeneratedSerialDescriptor.addElement("minAmount", true);
            pluginGeneratedSerialDescriptor.addElement("maxAmount", true);
            serialDesc = pluginGeneratedSerialDescriptor;
        }
    }

    /**
     * Bit n of seen selects argument n, and clear bits take defaults. For example, seen = 5 (bits 0 and
     * 2) keeps billerId and code, and sets name to "", minAmount to 0.01 and maxAmount to 2000.0.
     */
    public BillerSuggestion(int seen, String billerId, String name, int code, double minAmount, double maxAmount, SerializationConstructorMarker serializationConstructorMarker) {
        if ((seen & 1) != 0) {
            this.billerId = billerId;
        } else {
            this.billerId = "";
        }
        if ((seen & 2) != 0) {
            this.name = name;
        } else {
            this.name = "";
        }
        if ((seen & 4) != 0) {
            this.code = code;
        } else {
            this.code = -1;
        }
        if ((seen & 8) != 0) {
            this.minAmount = minAmount;
        } else {
            this.minAmount = 0.01d;
        }
        if ((seen & 16) != 0) {
            this.maxAmount = maxAmount;
        } else {
            this.maxAmount = 2000.0d;
        }
    }

    public static void billerId$annotations() {
    }

    public static void code$annotations() {
    }

    public static void maxAmount$annotations() {
    }

    public static void minAmount$annotations() {
    }

    public static void name$annotations() {
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        /**
         * Returns the one shared instance instead of building a new serializer.
         */
        public final KSerializer<BillerSuggestion> serializer() {
            return BillerSuggestionSerializer.INSTANCE;
        }
    }

    public static final void write$Self(BillerSuggestion billerSuggestion, CompositeEncoder compositeEncoder, SerialDescriptor serialDescriptor) {
        if (billerSuggestion == null) {
            Intrinsics.throwParameterIsNullException("self");
            throw null;
        }
        if (compositeEncoder == null) {
            Intrinsics.throwParameterIsNullException("output");
            throw null;
        }
        if (serialDescriptor == null) {
            Intrinsics.throwParameterIsNullException("serialDesc");
            throw null;
        }
        // Each element is written only when it differs from its default or the encoder asks for
        // defaults; for example, a value whose billerId is "B1" and everything else default writes
        // only billerId.
        if ((!Intrinsics.areEqual(billerSuggestion.billerId, "")) || compositeEncoder.shouldEncodeElementDefault(serialDescriptor, 0)) {
            compositeEncoder.encodeStringElement(serialDescriptor, 0, billerSuggestion.billerId);
        }
        if ((!Intrinsics.areEqual(billerSuggestion.name, "")) || compositeEncoder.shouldEncodeElementDefault(serialDescriptor, 1)) {
            compositeEncoder.encodeStringElement(serialDescriptor, 1, billerSuggestion.name);
        }
        if ((billerSuggestion.code != -1) || compositeEncoder.shouldEncodeElementDefault(serialDescriptor, 2)) {
            compositeEncoder.encodeIntElement(serialDescriptor, 2, billerSuggestion.code);
        }
        // This is an exact double comparison, so only a minAmount of exactly 0.01 counts as the
        // default and is skipped.
        if ((billerSuggestion.minAmount != 0.01d) || compositeEncoder.shouldEncodeElementDefault(serialDescriptor, 3)) {
            compositeEncoder.encodeDoubleElement(serialDescriptor, 3, billerSuggestion.minAmount);
        }
        if ((billerSuggestion.maxAmount != 2000.0d) || compositeEncoder.shouldEncodeElementDefault(serialDescriptor, 4)) {
            compositeEncoder.encodeDoubleElement(serialDescriptor, 4, billerSuggestion.maxAmount);
        }
    }
}
