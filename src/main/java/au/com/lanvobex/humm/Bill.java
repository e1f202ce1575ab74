/*
 * Bill is a bill record that is stored through Realm and converted by kotlinx.serialization, with
 * six elements: id, biller name, biller code, CRN, amount and date. Every field read or write goes
 * through the realmGet$/realmSet$ accessors, so a subclass that overrides them can redirect
 * storage. BillSerializer writes through write$Self. It reads into local values and then calls the
 * seen-mask constructor. Both paths use element indices 0 to 5 in the order the descriptor
 * declares them. An element missing from the input gets the same default that the no-argument
 * constructor sets.
 */
package au.com.lanvobex.humm;

import io.realm.BillRealmProxyInterface;
import io.realm.RealmObject;
import io.realm.internal.RealmObjectProxy;

import java.util.Date;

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
import kotlinx.serialization.internal.NullableSerializerKt;
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor;
import kotlinx.serialization.internal.SerialClassDescImpl;
import kotlinx.serialization.internal.StringSerializer;
import kotlin.jvm.internal.DefaultConstructorMarker;

@Serializable
public class Bill extends RealmObject implements BillRealmProxyInterface {
    /**
     * The shared entry point for serialization; its serializer() always returns the single
     * BillSerializer instance.
     */
    public static final Companion Companion = new Companion(null);
    /**
     * This element is serialized under the key "billId", as the descriptor in BillSerializer
     * shows, rather than under the field's own name.
     */
    private String id;
    private String billerName;
    private int billerCode;
    private String crn;
    private double amount;
    /**
     * Date is the only element that may stay null; the other reference fields start as empty
     * strings.
     */
    private Date date;

    /**
     * A Realm proxy gets its object context injected before the defaults are assigned, so the
     * realmSet$ calls below reach a ready proxy. Strings start as "" so the non-null getters never
     * return null; billerCode and amount keep Java's zero and date stays null.
     */
    public Bill() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }

        this.realmSet$id("");
        this.realmSet$billerName("");
        this.realmSet$crn("");
    }

    /**
     * Bit i of seen1 is set when element i appeared in the input; a clear bit makes the field take
     * its default instead of the argument. For example, seen1 = 5 (binary 101) takes id and
     * billerCode from the arguments and defaults the rest. The sequential decode path passes
     * Integer.MAX_VALUE, so all six arguments are used.
     */
    public Bill(int seen1,
                String id,
                String billerName,
                int billerCode,
                String crn,
                double amount,
                Date date,
                SerializationConstructorMarker serializationConstructorMarker) {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }

        if ((seen1 & 1) != 0) {
            this.realmSet$id(id);
        } else {
            this.realmSet$id("");
        }

        if ((seen1 & 2) != 0) {
            this.realmSet$billerName(billerName);
        } else {
            this.realmSet$billerName("");
        }

        if ((seen1 & 4) != 0) {
            this.realmSet$billerCode(billerCode);
        } else {
            this.realmSet$billerCode(0);
        }

        if ((seen1 & 8) != 0) {
            this.realmSet$crn(crn);
        } else {
            this.realmSet$crn("");
        }

        if ((seen1 & 16) != 0) {
            this.realmSet$amount(amount);
        } else {
            this.realmSet$amount(0.0D);
        }

        if ((seen1 & 32) != 0) {
            this.realmSet$date(date);
        } else {
            this.realmSet$date(null);
        }

    }

    /**
     * This writes elements 0 to 5 in descriptor order. The caller must already have opened the
     * structure: serialize calls beginStructure before this and endStructure after it. A
     * billerCode of 0 or an amount of 0.0 is left out unless the encoder asks for defaults.
     */
    public static final void write$Self(Bill self, CompositeEncoder output, SerialDescriptor serialDesc) {
        if (self == null) {
            Intrinsics.throwParameterIsNullException("self");
            throw null;
        }
        if (output == null) {
            Intrinsics.throwParameterIsNullException("output");
            throw null;
        }
        if (serialDesc == null) {
            Intrinsics.throwParameterIsNullException("serialDesc");
            throw null;
        }
        // Elements still at their default value are only written when the format asks for defaults
        if (!Intrinsics.areEqual(self.realmGet$id(), "") || output.shouldEncodeElementDefault(serialDesc, 0)) {
            output.encodeStringElement(serialDesc, 0, self.realmGet$id());
        }
        if (!Intrinsics.areEqual(self.realmGet$billerName(), "") || output.shouldEncodeElementDefault(serialDesc, 1)) {
            output.encodeStringElement(serialDesc, 1, self.realmGet$billerName());
        }
        if (self.realmGet$billerCode() != 0 || output.shouldEncodeElementDefault(serialDesc, 2)) {
            output.encodeIntElement(serialDesc, 2, self.realmGet$billerCode());
        }
        if (!Intrinsics.areEqual(self.realmGet$crn(), "") || output.shouldEncodeElementDefault(serialDesc, 3)) {
            output.encodeStringElement(serialDesc, 3, self.realmGet$crn());
        }
        if (self.realmGet$amount() != 0.0 || output.shouldEncodeElementDefault(serialDesc, 4)) {
            output.encodeDoubleElement(serialDesc, 4, self.realmGet$amount());
        }
        // Date goes through the nullable path with DateSerializer, so a null date can still be
        // written when the format encodes defaults.
        if (!Intrinsics.areEqual(self.realmGet$date(), null) || output.shouldEncodeElementDefault(serialDesc, 5)) {
            output.encodeNullableSerializableElement(serialDesc, 5, DateSerializer.INSTANCE, self.realmGet$date());
        }
    }

    public final String getId() {
        return this.realmGet$id();
    }

    /**
     * The setters for the string fields throw on null before the field changes, which keeps the
     * empty-string invariant; setDate accepts null.
     */
    public final void setId(String id) {
        if (id == null) {
            Intrinsics.throwParameterIsNullException("<set-?>");
            throw null;
        }
        this.realmSet$id(id);
    }

    public final String getBillerName() {
        return this.realmGet$billerName();
    }

    public final void setBillerName(String billerName) {
        if (billerName == null) {
            Intrinsics.throwParameterIsNullException("<set-?>");
            throw null;
        }
        this.realmSet$billerName(billerName);
    }

    public final int getBillerCode() {
        return this.realmGet$billerCode();
    }

    public final void setBillerCode(int billerCode) {
        this.realmSet$billerCode(billerCode);
    }

    public final String getCrn() {
        return this.realmGet$crn();
    }

    public final void setCrn(String crn) {
        if (crn == null) {
            Intrinsics.throwParameterIsNullException("<set-?>");
            throw null;
        }
        this.realmSet$crn(crn);
    }

    public final double getAmount() {
        return this.realmGet$amount();
    }

    public final void setAmount(double amount) {
        this.realmSet$amount(amount);
    }

    public final Date getDate() {
        return this.realmGet$date();
    }

    public final void setDate(Date date) {
        this.realmSet$date(date);
    }

    public static void date$annotations() {}

    public static void id$annotations() {}

    /**
     * The public getters and setters funnel through these raw accessors, which touch only the
     * backing fields.
     */
    @Override
    public double realmGet$amount() {
        return amount;
    }

    @Override
    public int realmGet$billerCode() {
        return billerCode;
    }

    @Override
    public String realmGet$billerName() {
        return billerName;
    }

    @Override
    public String realmGet$crn() {
        return crn;
    }

    @Override
    public Date realmGet$date() {
        return date;
    }

    @Override
    public String realmGet$id() {
        return id;
    }

    public void realmSet$amount(double amount) {
        this.amount = amount;
    }

    public void realmSet$billerCode(int billerCode) {
        this.billerCode = billerCode;
    }

    public void realmSet$billerName(String billerName) {
        this.billerName = billerName;
    }

    public void realmSet$crn(String crn) {
        this.crn = crn;
    }

    public void realmSet$date(Date date) {
        this.date = date;
    }

    public void realmSet$id(String id) {
        this.id = id;
    }

    public static final class Companion {
        public final KSerializer<Bill> serializer() {
            return BillSerializer.INSTANCE;
        }

        private Companion() {
        }

        public Companion(DefaultConstructorMarker constructorMarker) {
            this();
        }
    }

    /**
     * A singleton; its descriptor is built once in the static block and shared by serialize and
     * deserialize.
     */
    public static final class BillSerializer implements GeneratedSerializer<Bill> {
        private static final SerialDescriptor serialDesc;
        public static final BillSerializer INSTANCE;

        @Override
        public SerialDescriptor getDescriptor() {
            return serialDesc;
        }

        @Override
        public void serialize(Encoder encoder, Bill value) {
            if (encoder == null) {
                Intrinsics.throwParameterIsNullException("encoder");
                throw null;
            }
            if (value == null) {
                Intrinsics.throwParameterIsNullException("value");
                throw null;
            }
            SerialDescriptor desc = serialDesc;
            // The structure is opened on the encoder and closed after write$Self, so the six
            // elements form one composite value.
            CompositeEncoder output = encoder.beginStructure(desc);
            Bill.write$Self(value, output, desc);
            output.endStructure(desc);
        }

        @Override
        public KSerializer<?>[] childSerializers() {
            return new KSerializer[]{StringSerializer.INSTANCE,
                    StringSerializer.INSTANCE,
                    IntSerializer.INSTANCE,
                    StringSerializer.INSTANCE,
                    DoubleSerializer.INSTANCE,
                    NullableSerializerKt.makeNullable(DateSerializer.INSTANCE)};
        }

        @Override
        public Bill deserialize(Decoder decoder) {
            int bitMask0;
            if (decoder == null) {
                Intrinsics.throwParameterIsNullException("decoder");
                throw null;
            }

            SerialDescriptor desc = serialDesc;
            CompositeDecoder input = decoder.beginStructure(desc);
            // These starting values reach the constructor only alongside a clear mask bit, and the
            // constructor then ignores them.
            String id = null;
            String billerName = null;
            int billerCode = 0;
            String crn = null;
            double amount = 0.0D;
            Date date = null;
            if(input.decodeSequentially()) {
                id = input.decodeStringElement(desc, 0);
                billerName = input.decodeStringElement(desc, 1);
                billerCode = input.decodeIntElement(desc, 2);
                crn = input.decodeStringElement(desc, 3);
                amount = input.decodeDoubleElement(desc, 4);
                date = (Date)input.decodeNullableSerializableElement(desc, 5, DateSerializer.INSTANCE);
                bitMask0 = Integer.MAX_VALUE;
            } else {
                boolean done1 = false;
                int bitMask = 0;

                while(!done1) {
                    int index = input.decodeElementIndex(desc);
                    switch(index) {
                        case -1:
                            done1 = true;
                            break;
                        case 0:
                            id = input.decodeStringElement(desc, 0);
                            bitMask |= 1;
                            break;
                        case 1:
                            billerName = input.decodeStringElement(desc, 1);
                            bitMask |= 2;
                            break;
                        case 2:
                            billerCode = input.decodeIntElement(desc, 2);
                            bitMask |= 4;
                            break;
                        case 3:
                            crn = input.decodeStringElement(desc, 3);
                            bitMask |= 8;
                            break;
                        case 4:
                            amount = input.decodeDoubleElement(desc, 4);
                            bitMask |= 16;
                            break;
                        case 5:
                            // A repeated date element updates the value already read
                            date = (Date)((bitMask & 32) != 0
                                    ? input.updateNullableSerializableElement(desc, 5, DateSerializer.INSTANCE, date)
                                    : input.decodeNullableSerializableElement(desc, 5, DateSerializer.INSTANCE));
                            bitMask |= 32;
                            break;
                        default:
                            throw new UnknownFieldException(index);
                    }
                }

                bitMask0 = bitMask;
            }

            // The structure is closed before the Bill is built, which completes the read on the
            // decoder.
            input.endStructure(desc);
            return new Bill(bitMask0, id, billerName, billerCode, crn, amount, date, null);
        }

        private BillSerializer() {
        }

        @Override
        public Bill patch(Decoder decoder, Bill old) {
            if (decoder == null) {
                Intrinsics.throwParameterIsNullException("decoder");
                throw null;
            }
            if (old == null) {
                Intrinsics.throwParameterIsNullException("old");
                throw null;
            }
            return GeneratedSerializer.DefaultImpls.patch(this, decoder, old);
        }

        static {
            BillSerializer serializer = new BillSerializer();
            INSTANCE = serializer;
            // Every element is added with the optional flag set to true, so input that lacks a key
            // still decodes; the missing field gets its default through the mask.
            PluginGeneratedSerialDescriptor descriptor = new SerialClassDescImpl("au.com.lanvobex.humm.services.models.bpay.Bill", serializer, 6);
            descriptor.addElement("billId", true);
            descriptor.addElement("billerName", true);
            descriptor.addElement("billerCode", true);
            descriptor.addElement("crn", true);
            descriptor.addElement("amount", true);
            descriptor.addElement("date", true);
            serialDesc = descriptor;
        }
    }
}
