/*
 * Stores a biller record as a Realm object and converts it to and from kotlinx.serialization
 * formats. The record has four string fields and an int code. Every read and write goes through
 * the realmGet$/realmSet$ accessors, and the public getters and setters only forward to them.
 * BillerSerializer encodes through write$Self, which skips elements still at their defaults. It
 * decodes into the bitmask constructor, which gives every element it did not see its default
 * value. Element indices 0 to 4, fixed by the descriptor's order, connect write$Self, deserialize,
 * childSerializers and the mask bits.
 */
package au.com.lanvobex.humm;

import io.realm.ManagedProxy;
import io.realm.RealmObjectBase;
import io.realm.RealmProxy;

import kotlinx.serialization.CompositeDecoder;
import kotlinx.serialization.CompositeEncoder;
import kotlinx.serialization.Decoder;
import kotlinx.serialization.Encoder;
import kotlinx.serialization.KSerializer;
import kotlinx.serialization.SerialDescriptor;
import kotlinx.serialization.Serializable;
import kotlinx.serialization.SerializationConstructorMarker;
import kotlinx.serialization.UnknownFieldException;
import kotlinx.serialization.internal.GeneratedSerializer;
import kotlinx.serialization.internal.IntSerializer;
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor;
import kotlinx.serialization.internal.SerialClassDescImpl;
import kotlinx.serialization.internal.StringSerializer;
import kotlin.jvm.internal.DefaultConstructorMarker;

@Serializable
public class Biller extends RealmObjectBase implements RealmProxy {
    /**
     * Shared holder whose serializer() returns BillerSerializer.INSTANCE.
     */
    public static final Companion Companion = new Companion(null);
    /**
     * The backing fields are touched only by the realmGet$/realmSet$ methods below.
     */
    private String billerId;
    private int code;
    private String crn;
    private String id;
    private String name;

    /**
     * Sets each string field to "" and leaves code at Java's default 0. These are the same
     * defaults that write$Self omits and that the bitmask constructor fills in.
     */
    public Biller() {
        // A ManagedProxy instance gets injectContext before any realmSet$ call runs, so the
        // setters below run after that setup.
        if (this instanceof ManagedProxy) {
            ((ManagedProxy) this).injectContext();
        }
        realmSet$id("");
        realmSet$billerId("");
        realmSet$name("");
        realmSet$crn("");
    }

    /**
     * Writes an element only when it differs from its default or when shouldEncodeElementDefault
     * returns true for that index. Strings are compared to "" through Intrinsics.areEqual, and
     * code is checked against 0. For example, a Biller with id "" and code 7 writes element 3 and
     * skips element 0 unless the encoder asks for defaults.
     */
    public static final void write$Self(Biller self, CompositeEncoder output, SerialDescriptor serialDesc) {
        boolean idChanged = !Intrinsics.areEqual(self.realmGet$id(), "");
        if (idChanged || output.shouldEncodeElementDefault(serialDesc, 0)) {
            output.encodeStringElement(serialDesc, 0, self.realmGet$id());
        }
        if (!Intrinsics.areEqual(self.realmGet$billerId(), "") || output.shouldEncodeElementDefault(serialDesc, 1)) {
            output.encodeStringElement(serialDesc, 1, self.realmGet$billerId());
        }
        if (!Intrinsics.areEqual(self.realmGet$name(), "") || output.shouldEncodeElementDefault(serialDesc, 2)) {
            output.encodeStringElement(serialDesc, 2, self.realmGet$name());
        }
        // The int element uses a plain nonzero test instead of an equality helper.
        if (self.realmGet$code() != 0 || output.shouldEncodeElementDefault(serialDesc, 3)) {
            output.encodeIntElement(serialDesc, 3, self.realmGet$code());
        }
        if (!Intrinsics.areEqual(self.realmGet$crn(), "") || output.shouldEncodeElementDefault(serialDesc, 4)) {
            output.encodeStringElement(serialDesc, 4, self.realmGet$crn());
        }
    }

    /**
     * Each getter returns the realmGet$ value unchanged.
     */
    public final String getBillerId() {
        return realmGet$billerId();
    }

    public final int getCode() {
        return realmGet$code();
    }

    public final String getCrn() {
        return realmGet$crn();
    }

    public final String getId() {
        return realmGet$id();
    }

    public final String getName() {
        return realmGet$name();
    }

    /**
     * The setters store the value as given, with no null check at this level.
     */
    public final void setBillerId(String value) {
        realmSet$billerId(value);
    }

    public final void setCode(int value) {
        realmSet$code(value);
    }

    public final void setCrn(String value) {
        realmSet$crn(value);
    }

    public final void setId(String value) {
        realmSet$id(value);
    }

    public final void setName(String value) {
        realmSet$name(value);
    }

    /**
     * Bit i of seen marks element i as present in the input: 1 for id, 2 for billerId, 4 for name,
     * 8 for code and 16 for crn. A clear bit resets that field to its default, whatever the
     * argument holds. For example, seen = 5 keeps id and name from the arguments and sets billerId
     * and crn to "" and code to 0. The marker parameter is not read.
     */
    public Biller(int seen, String id, String billerId, String name, int code, String crn, SerializationConstructorMarker serializationConstructorMarker) {
        if (this instanceof ManagedProxy) {
            ((ManagedProxy) this).injectContext();
        }
        if ((seen & 1) != 0) {
            realmSet$id(id);
        } else {
            realmSet$id("");
        }
        if ((seen & 2) != 0) {
            realmSet$billerId(billerId);
        } else {
            realmSet$billerId("");
        }
        if ((seen & 4) != 0) {
            realmSet$name(name);
        } else {
            realmSet$name("");
        }
        if ((seen & 8) != 0) {
            realmSet$code(code);
        } else {
            realmSet$code(0);
        }
        if ((seen & 16) != 0) {
            realmSet$crn(crn);
        } else {
            realmSet$crn("");
        }
    }

    /**
     * These four methods have empty bodies and nothing in this class calls them.
     */
    public static void billerId$annotations() {}

    public static void code$annotations() {}

    public static void id$annotations() {}

    public static void name$annotations() {}

    /**
     * These are direct field reads, and every public getter ends up here.
     */
    @Override
    public String realmGet$billerId() {
        return billerId;
    }

    @Override
    public int realmGet$code() {
        return code;
    }

    @Override
    public String realmGet$crn() {
        return crn;
    }

    @Override
    public String realmGet$id() {
        return id;
    }

    @Override
    public String realmGet$name() {
        return name;
    }

    /**
     * These are direct field writes, and every public setter and constructor ends up here.
     */
    public void realmSet$billerId(String value) {
        billerId = value;
    }

    public void realmSet$code(int value) {
        code = value;
    }

    public void realmSet$crn(String value) {
        crn = value;
    }

    public void realmSet$id(String value) {
        id = value;
    }

    public void realmSet$name(String value) {
        name = value;
    }

    public static final class Companion {
        private Companion() {}

        /**
         * Only forwards to the private constructor, so the marker argument may be null.
         */
        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        public final KSerializer<Biller> serializer() {
            return BillerSerializer.INSTANCE;
        }
    }

    /**
     * Singleton serializer whose element indices follow the descriptor built in its static block.
     */
    public static final class BillerSerializer implements GeneratedSerializer<Biller> {
        public static final BillerSerializer INSTANCE = new BillerSerializer();
        private static final SerialDescriptor $$serialDesc;

        static {
            // Declares five elements, each added with the flag true. Their order fixes indices 0
            // to 4 for encoding, decoding and childSerializers.
            PluginGeneratedSerialDescriptor descriptor = new SerialClassDescImpl("au.com.lanvobex.humm.services.models.bpay.Biller",
                    INSTANCE, 5);
            // The serial names differ from the field names. Index 0, "savedBillerId", fills id.
            // Indices 1 to 3 map to billerId, name and code.
            descriptor.addElement("savedBillerId", true);
            descriptor.addElement("billerId", true);
            descriptor.addElement("billerName", true);
            descriptor.addElement("billerCode", true);
            descriptor.addElement("", true);
            $$serialDesc = descriptor;
        }

        private BillerSerializer() {}

        @Override
        public Biller patch(Decoder decoder, Biller old) {
            // Uses the interface's default patch behaviour instead of merging fields here.
            return GeneratedSerializer.DefaultImpls.patch(this, decoder, old);
        }

        @Override
        public Biller deserialize(Decoder decoder) {
            int bitMask0;
            String id;
            String billerId;
            String name;
            int code;
            String crn;
            SerialDescriptor tmp_descriptor = $$serialDesc;
            CompositeDecoder tmp_compositeDecoder = decoder.beginStructure(tmp_descriptor);
            // On the sequential path, all five elements are read in index order with no index
            // lookups.
            if (tmp_compositeDecoder.decodeSequentially()) {
                id = tmp_compositeDecoder.decodeStringElement(tmp_descriptor, 0);
                billerId = tmp_compositeDecoder.decodeStringElement(tmp_descriptor, 1);
                name = tmp_compositeDecoder.decodeStringElement(tmp_descriptor, 2);
                code = tmp_compositeDecoder.decodeIntElement(tmp_descriptor, 3);
                crn = tmp_compositeDecoder.decodeStringElement(tmp_descriptor, 4);
                // Integer.MAX_VALUE sets every bit the constructor tests (1 through 16), so all
                // five decoded values are kept.
                bitMask0 = Integer.MAX_VALUE;
            } else {
                bitMask0 = 0;
                // Null and zero are placeholders only. An element that never arrives keeps its bit
                // clear, and the constructor replaces the placeholder with its default.
                id = null;
                billerId = null;
                name = null;
                code = 0;
                crn = null;
                while (true) {
                    // Elements may arrive in any order. A repeated index overwrites the earlier
                    // value, and its bit is already set.
                    int index = tmp_compositeDecoder.decodeElementIndex(tmp_descriptor);
                    // An index of -1 means the structure has no more elements.
                    if (index == -1) {
                        break;
                    }
                    switch (index) {
                        case 0:
                            id = tmp_compositeDecoder.decodeStringElement(tmp_descriptor, 0);
                            bitMask0 |= 1;
                            break;
                        case 1:
                            billerId = tmp_compositeDecoder.decodeStringElement(tmp_descriptor, 1);
                            bitMask0 |= 2;
                            break;
                        case 2:
                            name = tmp_compositeDecoder.decodeStringElement(tmp_descriptor, 2);
                            bitMask0 |= 4;
                            break;
                        case 3:
                            code = tmp_compositeDecoder.decodeIntElement(tmp_descriptor, 3);
                            bitMask0 |= 8;
                            break;
                        case 4:
                            crn = tmp_compositeDecoder.decodeStringElement(tmp_descriptor, 4);
                            bitMask0 |= 16;
                            break;
                        default:
                            // An index outside 0 to 4 aborts decoding with UnknownFieldException.
                            throw new UnknownFieldException(index);
                    }
                }
            }
            // The structure is closed before the object is built, so a decoder error at the end
            // surfaces before construction.
            tmp_compositeDecoder.endStructure(tmp_descriptor);
            return new Biller(bitMask0, id, billerId, name, code, crn, null);
        }

        @Override
        public void serialize(Encoder encoder, Biller value) {
            SerialDescriptor tmp_descriptor = $$serialDesc;
            CompositeEncoder tmp_output = encoder.beginStructure(tmp_descriptor);
            // Element selection and ordering are left to write$Self, between beginStructure and
            // endStructure.
            Biller.write$Self(value, tmp_output, tmp_descriptor);
            tmp_output.endStructure(tmp_descriptor);
        }

        @Override
        public KSerializer<?>[] childSerializers() {
            KSerializer[] serializers = new KSerializer[5];
            StringSerializer stringSerializer = StringSerializer.INSTANCE;
            serializers[0] = stringSerializer;
            serializers[1] = stringSerializer;
            serializers[2] = stringSerializer;
            serializers[3] = IntSerializer.INSTANCE;
            serializers[4] = stringSerializer;
            return serializers;
        }

        @Override
        public SerialDescriptor getDescriptor() {
            return $$serialDesc;
        }
    }
}
