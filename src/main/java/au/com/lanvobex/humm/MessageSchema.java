/*
 * A protocol buffer schema for a message-set type, whose content is only unknown fields plus
 * extensions. Merging, sizing, equality and hashing go to the unknown-field schema, and also to
 * the extension schema when the message type has extensions. mergeFromBytes stores ordinary fields
 * as unknown fields, and turns each item group (tag 11 up to tag 12) into one length-delimited
 * unknown field keyed by the type id from field 2, holding the message from field 3. writeTo
 * writes every extension under its field number and rejects any extension that is not a single
 * unpacked message.
 */
package au.com.lanvobex.humm;

import java.io.IOException;
import java.util.Iterator;
import java.util.Map;

public final class MessageSchema<T> implements Schema<T> {
    /**
     * Fixed at construction from extensionSchema.hasExtensions(messageInfo). When false, merging,
     * sizing, equality and hashing skip extensions, but writeTo, makeImmutable and isInitialized
     * still read them.
     */
    public final boolean hasExtensions;
    public final CaptureSource messageInfo;
    public final ExtensionSchema<?> extensionSchema;
    public final UnknownFieldSetSchema<?, ?> unknownFieldSchema;

    @Override
    public final void mergeFrom(T message, T other) {
        // The unknown fields of other are merged with message's own and the result is set back on
        // message. Extensions are merged only when hasExtensions is true.
        UnknownFieldSetSchema<?, ?> unknownSchema = this.unknownFieldSchema;
        Class<?> messageClass2 = SchemaUtil.messageClass;
        ((UnknownFieldSetSchema) unknownSchema).setToBuilder(message, ((UnknownFieldSetSchema) unknownSchema).merge(unknownSchema.getFields(message), unknownSchema.getFields(other)));
        if (this.hasExtensions) {
            SchemaUtil.mergeExtensions(this.extensionSchema, message, other);
        }
    }

    @Override
    public final int getSerializedSize(T message) {
        UnknownFieldSetSchema<?, ?> schema = this.unknownFieldSchema;
        // The total is the unknown-field size plus, when extensions exist, one size per extension
        // entry.
        int size = 0 + ((UnknownFieldSetSchema) schema).getSerializedSize(schema.getFields(message));

        if (!hasExtensions) {
            return size;
        }

        FieldSet<?> extensionsSet = this.extensionSchema.getExtensions(message);
        int extSize = 0;
        // Extension storage keeps array entries and overflow entries separately; both loops are
        // needed so that no entry is left out of the size.
        for (int i = 0; i < extensionsSet.storage.getArrayEntryCount(); i++) {
            extSize += FieldSet.getWireFormatForFieldEntry(extensionsSet.storage.getArrayEntryAt(i));
        }
         for (Map.Entry<?, Object> entry : extensionsSet.storage.getOverflowEntries()) {
             extSize += FieldSet.getWireFormatForFieldEntry((Map.Entry) entry);
         }
         return size + extSize ;
    }

    @Override
    public final void writeTo(T message, MessageWriter writer) throws IOException {
        Iterator iterator = this.extensionSchema.getExtensions(message).iterator();
        while (iterator.hasNext()) {
            Map.Entry entry = (Map.Entry) iterator.next();
            GroupElement fragment = (GroupElement) entry.getKey();
            // Only singular, unpacked message extensions may appear in a message set; anything
            // else throws before writing. A lazy entry is written through its LazyField's value,
            // and any other entry through its value directly.
            if (fragment.getLiteType() != FieldKind.MESSAGE || fragment.isRepeated() || fragment.isPacked()) {
                throw new IllegalStateException("Found invalid MessageSet item.");
            }

            ((FieldWriter) writer).writeField(fragment.getNumber(), entry instanceof LazyEntry
                    ? ((LazyField) ((LazyEntry) entry).field.getValue()).getFieldValue()
                    : entry.getValue());
        }
        // Unknown fields are written after all extensions.
        UnknownFieldSetSchema<?, ?> unknownSchema = this.unknownFieldSchema;
        ((UnknownFieldSetSchema) unknownSchema).writeTo(unknownSchema.getFields(message), writer);
    }



    public MessageSchema(UnknownFieldSetSchema<?, ?> unknownFieldSchema2, ExtensionSchema<?> extensionSchema2, CaptureSource messageInfo2) {
        this.unknownFieldSchema = unknownFieldSchema2;
        // hasExtensions is computed once here and never recomputed.
        this.hasExtensions = extensionSchema2.hasExtensions(messageInfo2);
        this.extensionSchema = extensionSchema2;
        this.messageInfo = messageInfo2;
    }

    @Override
    public final void makeImmutable(T message) {
        // Both the unknown fields and the extensions are frozen, whatever hasExtensions says.
        this.unknownFieldSchema.makeImmutable(message);
        this.extensionSchema.makeImmutable(message);
    }

    @Override
    public final boolean isEqual(T t, T t2) {
        boolean z;
        // The unknown fields must be equal first. Extensions are compared only when hasExtensions
        // is true, so otherwise differing extensions do not affect the result.
        if (this.unknownFieldSchema.getFields(t).equals(this.unknownFieldSchema.getFields(t2))) {
            if (!this.hasExtensions) {
                return true;
            }
            FieldSet extensions = this.extensionSchema.getExtensions(t);
            FieldSet extensions2 = this.extensionSchema.getExtensions(t2);
            if (!extensions.equals(extensions2)) {
                z = false;
            } else {
                z = true;
            }
            return z;
        }

        return false;
    }

    @Override
    public final int computeHash(T t) {
        int hashCode = this.unknownFieldSchema.getFields(t).hashCode();
        if (this.hasExtensions) {
            // With extensions, the hash is unknown-field hash * 53 + extension hash. For example,
            // hashes 2 and 5 give 2 * 53 + 5 = 111.
            return (hashCode * 53) + this.extensionSchema.getExtensions(t).hashCode();
        }
        return hashCode;
    }

    @Override
    public final T newInstance() {
        // Builds a fresh message from the builder returned by messageInfo.getOutput.
        return (T) ((GeneratedMessage.Builder) this.messageInfo.getOutput()).build();
    }


    @Override
    public final void mergeFromBytes(T message, byte[] data, int position, int endPos, ValueHolder extensionRegistry) throws IOException {
        GeneratedMessage generatedMessage = (GeneratedMessage) message;
        // The shared default unknown-field set is replaced with a new one before parsing, so
        // parsed fields are never added to the default instance.
        UnknownFieldSetLite unknownFields = generatedMessage.unknownFields;
        if (unknownFields == UnknownFieldSetLite.DEFAULT_INSTANCE) {
            unknownFields = UnknownFieldSetLite.newInstance();
            generatedMessage.unknownFields = unknownFields;
        }
        while (position < endPos) {
            // readVarint puts the decoded value in the holder's state and returns the next
            // position; the holder is reused for every read below.
            position = FormEncoder.readVarint(data, position, extensionRegistry);
            int tag = extensionRegistry.state;
            // Tag 11 is field 1 with wire type 3, the start of an item group. Any other tag is
            // treated as an ordinary field.
            if (tag != 11) {
                // Length-delimited fields (wire type 2) are handed to readBytes with
                // unknownFields; fields with any other wire type are skipped.
                if ((tag & 7) == 2) {
                    position = FormEncoder.readBytes(tag, data, position, endPos, unknownFields, extensionRegistry);
                } else {
                    position = FormEncoder.skipField(tag, data, position, endPos, extensionRegistry);
                }
            } else {
                // i holds the type id from field 2 and request holds the message from field 3.
                // Each keeps its initial value if that field is missing.
                int i = 0;
                Request request = null;
                while (position < endPos) {
                    position = FormEncoder.readVarint(data, position, extensionRegistry);
                    int tag2 = extensionRegistry.state;
                    // A tag splits into field number (tag >>> 3) and wire type (tag & 7). For
                    // example, 16 is field 2 varint and 26 is field 3 length-delimited.
                    int fieldNumber = tag2 >>> 3;
                    int wireType = tag2 & 7;
                    if (fieldNumber != 2) {
                        if (fieldNumber == 3 && wireType == 2) {
                            position = FormEncoder.readMessage(data, position, extensionRegistry);
                            request = (Request) extensionRegistry.object;
                            continue;
                        }
                    } else if (wireType == 0) {
                        position = FormEncoder.readVarint(data, position, extensionRegistry);
                        i = extensionRegistry.state;
                        continue;
                    }
                    // Tag 12 (field 1, wire type 4) ends the group; any other field inside the
                    // group is skipped.
                    if (tag2 == 12) {
                        break;
                    }
                    position = FormEncoder.skipField(tag2, data, position, endPos, extensionRegistry);
                }
                if (request != null) {
                    // An item is stored only when a message was read, under tag (typeId << 3) | 2.
                    // For example, type id 5 gives tag 42.
                    unknownFields.storeField((i << 3) | 2, request);
                }
            }
        }
        // Parsing must stop exactly at endPos. Ending past it is reported as a truncated message.
        if (position != endPos) {
            throw ParseFailure.truncatedMessage();
        }
    }

    @Override
    public final boolean isInitialized(T message) {
        // Initialization is decided by the extensions alone.
        return this.extensionSchema.getExtensions(message).isInitialized();
    }
}
