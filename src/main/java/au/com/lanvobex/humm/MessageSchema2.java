/*
 * Schema that works only on a message's unknown fields and extensions. Merge combines both from
 * the second message into the first, and equality and hashing compare them. hasExtensions is fixed
 * at construction and gates extension work in those three methods. The two parse paths, one from a
 * Reader and one from a byte range, treat tag 11 as the start of a group item. Within that item,
 * field 2 is a type id and field 3 is a payload, and tag 12 ends the item.
 */
package au.com.lanvobex.humm;

import java.io.IOException;

public final class MessageSchema2<T> implements Schema<T> {
    public final MessageLite defaultInstance;
    public final ExtensionSchema<?> extensionSchema;
    public final boolean hasExtensions;
    public final UnknownFieldParser<?, ?> unknownFieldSchema;

    public MessageSchema2(UnknownFieldParser<?, ?> unknownFieldParser, ExtensionSchema<?> extensionSchema, MessageLite messageLite) {
        this.unknownFieldSchema = unknownFieldParser;
        // Computed once from the default instance; when false, merge, equality and hashing skip
        // extensions entirely.
        this.hasExtensions = extensionSchema.hasExtensions(messageLite);
        this.extensionSchema = extensionSchema;
        this.defaultInstance = messageLite;
    }

    @Override // au.com.lanvobex.humm.Schema
    public void mergeFrom(T t, T t2) {
        UnknownFieldParser<?, ?> unknownFieldParser = this.unknownFieldSchema;
        Class<?> cls = SchemaHelper.extensionClass;
        UnknownFieldParser unknownFieldParser2 = unknownFieldParser;
        // Reads both unknown-field values, merges them with t's value first, and stores the result
        // back into t; t2 is only read.
        unknownFieldParser2.setValue(t, unknownFieldParser2.mergeValues(unknownFieldParser2.readValue(t), unknownFieldParser2.readValue(t2)));
        if (this.hasExtensions) {
            SchemaHelper.mergeExtensions(this.extensionSchema, t, t2);
        }
    }

    @Override // au.com.lanvobex.humm.Schema
    public void makeImmutable(T t) {
        // The unknown fields and the extensions are both frozen; the extension step runs whatever
        // hasExtensions is.
        this.unknownFieldSchema.finalizeBuilder(t);
        this.extensionSchema.makeImmutable(t);
    }

    @Override // au.com.lanvobex.humm.Schema
    public final boolean isInitialized(T t) {
        // Only the extensions decide initialization, and they are checked even when hasExtensions
        // is false.
        return this.extensionSchema.getExtensions(t).isInitialized();
    }

    @Override // au.com.lanvobex.humm.Schema
    public boolean equalsMessage(T t, T t2) {
        if (!this.unknownFieldSchema.readValue(t).equals(this.unknownFieldSchema.readValue(t2))) {
            return false;
        }
        if (this.hasExtensions) {
            return this.extensionSchema.getExtensions(t).equals(this.extensionSchema.getExtensions(t2));
        }
        return true;
    }

    @Override // au.com.lanvobex.humm.Schema
    public int hashCodeMessage(T t) {
        int hashCode = this.unknownFieldSchema.readValue(t).hashCode();
        // Multiplier 53 mixes in the extension hash, e.g. unknown hash 2 and extension hash 5 give
        // 2*53+5 = 111.
        return this.hasExtensions ? (hashCode * 53) + this.extensionSchema.getExtensions(t).hashCode() : hashCode;
    }

    @Override // au.com.lanvobex.humm.Schema
    public void parseFromStream(T t, Reader reader, Internal internal) throws IOException {
        UnknownFieldParser unknownFieldParser = this.unknownFieldSchema;
        ExtensionSchema extensionSchema = this.extensionSchema;
        // Unknown fields collect in a builder that the finally block writes back, so fields parsed
        // before an exception still reach t.
        Object unknownBuilder = unknownFieldParser.toBuilder(t);
        FieldSet extensions = extensionSchema.getMutableExtensions(t);
        try {
            // readTag returns Integer.MAX_VALUE at end of input; the loop also stops when
            // parseExtensionField returns false.
            while (reader.readTag() != Integer.MAX_VALUE
                    && parseExtensionField(reader, internal, extensionSchema, extensions, unknownFieldParser, unknownBuilder)) {
            }
        } finally {
            unknownFieldParser.setBuilder(t, unknownBuilder);
        }
    }

    @Override // au.com.lanvobex.humm.Schema
    public void parseFromBytes(T t, byte[] bArr, int i, int i2, DecodeContext decodeContext) throws IOException {
        GeneratedMessageLite generatedMessageLite = (GeneratedMessageLite) t;
        UnknownFieldSetLite unknownFieldSetLite = generatedMessageLite.unknownFields;
        // The shared EMPTY set is replaced by a fresh one first, so stored fields go to a set
        // owned by this message.
        if (unknownFieldSetLite == UnknownFieldSetLite.EMPTY) {
            unknownFieldSetLite = UnknownFieldSetLite.create();
            generatedMessageLite.unknownFields = unknownFieldSetLite;
        }
        ((GeneratedMessageLite.ExtendableMessage) t).makeImmutable();
        GeneratedMessageLite.GeneratedExtension generatedExtension = null;
        while (i < i2) {
            // readVarint returns the next offset and leaves the decoded tag in
            // decodeContext.value; tag 11 is field 1 with wire type 3, a group start.
            i = BinaryDecoder.readVarint(bArr, i, decodeContext);
            int tag = decodeContext.value;
            if (tag != 11) {
                // Wire type 2 is length-delimited, and its field number tag >>> 3 is looked up as
                // an extension, e.g. tag 18 gives field 2.
                if ((tag & 7) == 2) {
                    generatedExtension = (GeneratedMessageLite.GeneratedExtension) this.extensionSchema.findExtensionByNumber(decodeContext.registry, this.defaultInstance, tag >>> 3);
                    if (generatedExtension != null) {
                        SchemaLookup lookup = SchemaLookup.INSTANCE;
                        throw null;
                    }
                    // A length-delimited field with no matching extension is kept in the unknown
                    // field set.
                    i = BinaryDecoder.parseUnknownField(tag, bArr, i, i2, unknownFieldSetLite, decodeContext);
                    continue;
                }
                // Fields of any other wire type are skipped, and their content is dropped.
                i = BinaryDecoder.skipField(tag, bArr, i, i2, decodeContext);
                continue;
            }
            // Message set item: type id (field 2) and message bytes (field 3), ended by tag 12.
            int typeId = 0;
            Observer2 observer2 = null;
            while (i < i2) {
                i = BinaryDecoder.readVarint(bArr, i, decodeContext);
                int itemTag = decodeContext.value;
                // Item tags split into field number and wire type, e.g. 16 is field 2 varint and
                // 26 is field 3 length-delimited.
                int fieldNumber = itemTag >>> 3;
                int wireType = itemTag & 7;
                if (fieldNumber != 2) {
                    if (fieldNumber == 3) {
                        if (generatedExtension != null) {
                            SchemaLookup lookup = SchemaLookup.INSTANCE;
                            throw null;
                        }
                        // The payload is held until the item ends, because the type id may arrive
                        // after it.
                        if (wireType == 2) {
                            i = BinaryDecoder.readBytes(bArr, i, decodeContext);
                            observer2 = (Observer2) decodeContext.object;
                            continue;
                        }
                    }
                } else if (wireType == 0) {
                    i = BinaryDecoder.readVarint(bArr, i, decodeContext);
                    typeId = decodeContext.value;
                    // A later type id in the same item replaces an earlier one, and its extension
                    // is looked up again.
                    generatedExtension = (GeneratedMessageLite.GeneratedExtension) this.extensionSchema.findExtensionByNumber(decodeContext.registry, this.defaultInstance, typeId);
                    continue;
                }
                // Tag 12 is field 1 end-group and closes the item; field 2 or 3 with an unexpected
                // wire type falls through to here and is skipped.
                if (itemTag == 12) {
                    break;
                }
                i = BinaryDecoder.skipField(itemTag, bArr, i, i2, decodeContext);
            }
            if (observer2 != null) {
                // The payload is stored as a length-delimited unknown field numbered by its type
                // id, e.g. type id 5 gives tag (5<<3)|2 = 42.
                unknownFieldSetLite.storeField((typeId << 3) | 2, observer2);
            }
        }
        // Ending anywhere but exactly at i2 means the last field ran past the end of the range.
        if (i != i2) {
            throw InvalidProtocolBufferException.truncatedMessage();
        }
    }

    @Override // au.com.lanvobex.humm.Schema
    public T newInstance() {
        // New instances come from a builder of the default instance, built without initialization
        // checks.
        return (T) ((GeneratedMessageLite.Builder) this.defaultInstance.newBuilderForType()).buildPartial();
    }

    /**
     * Handles the field at the reader's current tag and returns whether parsing should go on; a
     * length-delimited field becomes an extension if registered, otherwise an unknown field.
     */
    public final <UT, UB, ET extends FieldSet.FieldDescriptorLite<ET>> boolean parseExtensionField(Reader reader, Internal internal, ExtensionSchema<ET> extensionSchema, FieldSet<ET> fieldSet, UnknownFieldParser<UT, UB> unknownFieldParser, UB ub) throws IOException {
        int tag = reader.getTag();
        if (tag != 11) {
            if ((tag & 7) == 2) {
                Object findExtensionByNumber = extensionSchema.findExtensionByNumber(internal, this.defaultInstance, tag >>> 3);
                if (findExtensionByNumber != null) {
                    extensionSchema.parseLengthDelimitedElement(reader, findExtensionByNumber, internal, fieldSet);
                    return true;
                }
                return unknownFieldParser.parseField(ub, reader);
            }
            // Other wire types are skipped, and skipField's result decides whether the caller
            // keeps looping.
            return reader.skipField();
        }
        int i = 0;
        Observer2 observer2 = null;
        Object extension = null;
        // Inside a group item, tag 16 is the varint type id and tag 26 the payload; other fields
        // are skipped until skipField returns false.
        while (reader.readTag() != Integer.MAX_VALUE) {
            int tag2 = reader.getTag();
            if (tag2 == 16) {
                i = reader.readInt32();
                extension = extensionSchema.findExtensionByNumber(internal, this.defaultInstance, i);
            } else if (tag2 == 26) {
                // If the type id came first, the payload is parsed straight into the extension;
                // otherwise the raw bytes are held until after the loop.
                if (extension != null) {
                    extensionSchema.parseLengthDelimitedElement(reader, extension, internal, fieldSet);
                } else {
                    observer2 = reader.readBytes();
                }
            } else if (!reader.skipField()) {
                break;
            }
        }
        // The loop must stop on the end-group tag 12; stopping at end of input or on another tag
        // is an error.
        if (reader.getTag() != 12) {
            throw InvalidProtocolBufferException.invalidEndTag();
        }
        // A payload read before its type id is handled here: it goes into the matched extension if
        // there is one, otherwise it is saved as an unknown field under the type id.
        if (observer2 != null) {
            if (extension != null) {
                extensionSchema.parseMessageSetItem(observer2, extension, internal, fieldSet);
            } else {
                unknownFieldParser.addLengthDelimited(ub, i, observer2);
            }
        }
        return true;
    }
}
