/*
 * Abstract operations on a message's unknown-field set T and its builder B: reading the set from a
 * message, setting it back, merging two sets, adding varints, sizing, writing in plain or
 * message-set form, and freezing. MessageSchema merges through getFields, merge and setToBuilder,
 * and calls writeTo after writing extensions.
 */
package au.com.lanvobex.humm;

import java.io.IOException;

public abstract class UnknownFieldSetSchema<T, B> {
    public abstract T merge(T t, T t2);

    public abstract void addVarint(B b, int i, long j);

    public abstract int getSerializedSize(T t);

    public abstract int getSerializedSizeAsMessageSet(T t);

    public abstract void makeImmutable(Object obj);

    public abstract B newBuilder();

    public abstract T getFields(Object obj);

    public abstract void setToBuilder(Object obj, T t);

    public abstract void writeAsMessageSetTo(T t, MessageWriter writer) throws IOException;

    public abstract void writeTo(T t, MessageWriter writer) throws IOException;
}
