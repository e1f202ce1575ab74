package au.com.lanvobex.humm;

/**
 * Base of the measurement messages EventHistory builds (HistoryProto, ValuesProto, LongValueProto,
 * LongListProto). A Builder edits its instance in place until build() hands it out; an edit after
 * that first takes a copy (copyOnWrite), so a built message stays as it was.
 */
public abstract class ProtoMessageBase implements Cloneable {

    public static final class Builder {
        public ProtoMessageBase instance;
        public boolean isBuilt;

        public Builder(ProtoMessageBase instance) {
            this.instance = instance;
        }

        public void copyOnWrite() {
            try {
                instance = (ProtoMessageBase) instance.clone();
            } catch (CloneNotSupportedException e) {
                throw new AssertionError(e);
            }
        }

        public ProtoMessageBase build() {
            isBuilt = true;
            return instance;
        }
    }
}
