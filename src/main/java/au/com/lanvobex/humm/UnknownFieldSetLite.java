/*
 * Stores protocol-buffer fields as parallel arrays of tags and values, kept in the order they were
 * stored, and can size, write, compare and hash them. A tag keeps the wire type in its low three
 * bits and the field number above them. The wire type fixes the value's Java type: Long for varint
 * (0) and fixed64 (1), ByteString for length-delimited (2), a nested set for groups (3), and
 * Integer for fixed32 (5). storeField works only while isMutable is set, and getSerializedSize
 * computes its total once and reuses it afterwards.
 */
package au.com.lanvobex.humm;
import com.google.protobuf.InvalidProtocolBufferException.InvalidWireTypeException;
import com.google.protobuf.ByteString;

import java.io.IOException;
import java.util.Arrays;
import java.util.Objects;

public final class UnknownFieldSetLite {
    /**
     * Empty and immutable, so storeField on it throws UnsupportedOperationException.
     */
    public static final UnknownFieldSetLite DEFAULT_INSTANCE = new UnknownFieldSetLite(0, new int[0], new Object[0], false);
    /**
     * Number of used slots; tags and objects may be longer than this.
     */
    public int count;
    public boolean isMutable;
    public Object[] objects;
    public int[] tags;
    /**
     * Holds -1 until getSerializedSize stores a total.
     */
    public int memoizedSerializedSize = -1;

    /**
     * Splits the tag and writes the value with the matching call; for example tag 26 is field 3
     * with wire type 2, written as bytes. writer must be a CodedProtoWriter.
     */
    public static void writeField(int tag, Object value, ProtoWriter writer) throws IOException {
        int fieldNumber = tag >>> 3;
        int wireType = tag & 7;
        if (wireType == 0) {
            ((CodedProtoWriter) writer).output.writeVarint64(fieldNumber, ((Long) value).longValue());
            return;
        }
        if (wireType == 1) {
            ((CodedProtoWriter) writer).output.writeFixed64(fieldNumber, ((Long) value).longValue());
            return;
        }
        if (wireType == 2) {
            ((CodedProtoWriter) writer).output.writeBytes(fieldNumber, (ByteString) value);
            return;
        }
        // Wire types 4, 6 and 7 have no case and end in an invalid-wire-type error wrapped in a
        // RuntimeException.
        if (wireType != 3) {
            if (wireType == 5) {
                ((CodedProtoWriter) writer).output.writeFixed32(fieldNumber, ((Integer) value).intValue());
                return;
            } else {
                int errorCode = ProtoParseException.code;
                throw new RuntimeException(new InvalidWireTypeException("Protocol message tag had invalid wire type."));
            }
        }
        // Groups are written between a start tag (3) and an end tag (4).
        CodedProtoWriter codedWriter = (CodedProtoWriter) writer;
        codedWriter.output.writeTag(fieldNumber, 3);
        ((UnknownFieldSetLite) value).writeTo(writer);
        codedWriter.output.writeTag(fieldNumber, 4);
    }

    /**
     * Mutable and empty, with room for 8 fields before the arrays grow.
     */
    public static UnknownFieldSetLite newInstance() {
        return new UnknownFieldSetLite(0, new int[8], new Object[8], true);
    }

    /**
     * Adds up each field's encoded size by wire type and caches the total, so later calls return
     * the first result.
     */
    public final int getSerializedSize() {
        int fieldSize;
        int size = this.memoizedSerializedSize;
        if (size != -1) {
            return size;
        }
        int total = 0;
        for (int index = 0; index < this.count; index++) {
            int tag = this.tags[index];
            int fieldNumber = tag >>> 3;
            int wireType = tag & 7;
            if (wireType == 0) {
                fieldSize = CodedOutput.computeVarint64Size(fieldNumber, ((Long) this.objects[index]).longValue());
            } else if (wireType == 1) {
                ((Long) this.objects[index]).longValue();
                // The value is cast but not used, since a fixed-width field's size depends only on
                // its field number.
                fieldSize = CodedOutput.computeFixed64Size(fieldNumber);
            } else if (wireType == 2) {
                fieldSize = CodedOutput.computeBytesSize(fieldNumber, (ByteString) this.objects[index]);
            } else if (wireType == 3) {
                // A group has a start tag and an end tag of the same size, so the left shift
                // doubles the tag size before the nested set's size is added.
                fieldSize = (CodedOutput.computeTagSize(fieldNumber) << 1) + ((UnknownFieldSetLite) this.objects[index]).getSerializedSize();
            } else {
                // Unsupported wire types throw IllegalStateException here, where writeField throws
                // RuntimeException.
                if (wireType != 5) {
                    int errorCode = ProtoParseException.code;
                    throw new IllegalStateException(new InvalidWireTypeException("Protocol message tag had invalid wire type."));
                }
                ((Integer) this.objects[index]).intValue();
                fieldSize = CodedOutput.computeFixed32Size(fieldNumber);
            }
            total += fieldSize;
        }
        this.memoizedSerializedSize = total;
        return total;
    }

    public UnknownFieldSetLite() {
        this(0, new int[8], new Object[8], true);
    }

    public UnknownFieldSetLite(int count, int[] tags, Object[] objects, boolean isMutable) {
        this.count = count;
        this.tags = tags;
        this.objects = objects;
        this.isMutable = isMutable;
    }

    /**
     * Appends one tag-value pair. A full array grows by 8 slots while fewer than 4 are in use and
     * by half otherwise: 8 full slots become 12, and 12 become 18. Both arrays are grown to the
     * same length.
     */
    public final void storeField(int tag, Object value) {
        if (!this.isMutable) {
            throw new UnsupportedOperationException();
        }
        int currentCount = this.count;
        int[] currentTags = this.tags;
        if (currentCount == currentTags.length) {
            int newLength = currentCount + (currentCount < 4 ? 8 : currentCount >> 1);
            this.tags = Arrays.copyOf(currentTags, newLength);
            this.objects = Arrays.copyOf(this.objects, newLength);
        }
        int[] grownTags = this.tags;
        int position = this.count;
        grownTags[position] = tag;
        this.objects[position] = value;
        // The count moves on only after both slots are written.
        this.count = position + 1;
    }

    /**
     * Writes fields in stored order. An empty set returns before the writer is checked, so a null
     * writer passes only when the set is empty.
     */
    public final void writeTo(ProtoWriter writer) throws IOException {
        if (this.count == 0) {
            return;
        }
        Objects.requireNonNull(writer);
        for (int index = 0; index < this.count; index++) {
            writeField(this.tags[index], this.objects[index], writer);
        }
    }

    @Override // java.lang.Object
    public final boolean equals(Object obj) {
        if (this != obj) {
            if (obj == null) {
                return false;
            }
            if (!(obj instanceof UnknownFieldSetLite)) {
                return false;
            }
            UnknownFieldSetLite other = (UnknownFieldSetLite) obj;
            int size = this.count;
            if (size != other.count) {
                return false;
            }
            int[] ownTags = this.tags;
            int[] otherTags = other.tags;
            boolean tagsEqual = true;
            int tagIndex = 0;
            while (true) {
                if (tagIndex >= size) {
                    break;
                }
                if (ownTags[tagIndex] != otherTags[tagIndex]) {
                    tagsEqual = false;
                    break;
                }
                tagIndex++;
            }
            if (tagsEqual) {
                Object[] ownObjects = this.objects;
                Object[] otherObjects = other.objects;
                int objectCount = this.count;
                int objectIndex = 0;
                while (true) {
                    if (objectIndex >= objectCount) {
                        return true;
                    }
                    if (!ownObjects[objectIndex].equals(otherObjects[objectIndex])) {
                        return false;
                    }
                    objectIndex++;
                }
            } else {
                return false;
            }
        }
        return true;
    }

    @Override // java.lang.Object
    public final int hashCode() {
        int size = this.count;
        int objectsHash = 17;
        int countHash = (size + 527) * 31;
        int[] ownTags = this.tags;
        int tagsHash = 17;
        for (int index = 0; index < size; index++) {
            tagsHash = (tagsHash * 31) + ownTags[index];
        }
        int combined = (countHash + tagsHash) * 31;
        Object[] ownObjects = this.objects;
        int objectCount = this.count;
        for (int index = 0; index < objectCount; index++) {
            objectsHash = (objectsHash * 31) + ownObjects[index].hashCode();
        }
        return combined + objectsHash;
    }
}
