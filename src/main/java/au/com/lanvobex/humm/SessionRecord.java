package au.com.lanvobex.humm;

/**
 * One asset-pack install session: its pack, state (AssetPackStatus codes) and start time
 * (data), and the app version its files are for (fileIndex).
 */
public final class SessionRecord {
    public static final class Data {
        public final String id;
        public int state;
        public final long createdAt;

        public Data(String id, int state, long createdAt) {
            this.id = id;
            this.state = state;
            this.createdAt = createdAt;
        }
    }

    public final Data data;
    public final int fileIndex;

    public SessionRecord(Data data, int fileIndex) {
        this.data = data;
        this.fileIndex = fileIndex;
    }
}
