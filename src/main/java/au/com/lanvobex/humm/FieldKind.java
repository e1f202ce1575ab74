package au.com.lanvobex.humm;

/**
 * How a protobuf field holds its values: one value, a list, a packed list or a map (protobuf's
 * FieldType.Collection, which protobuf-javalite keeps package-private).
 */
public enum FieldKind {
    SCALAR,
    VECTOR,
    PACKED_VECTOR,
    MAP
}
