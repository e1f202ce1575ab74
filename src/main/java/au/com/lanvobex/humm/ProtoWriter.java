package au.com.lanvobex.humm;

/**
 * Where an UnknownFieldSetLite writes its fields; CodedProtoWriter is the one the code uses.
 */
public interface ProtoWriter {
}
