package au.com.lanvobex.humm;

/**
 * One result merged into an EventHistory (EventHistory.addEntry): the index it names, the flags
 * and timestamps (in milliseconds) it sets, null where it leaves them, and whether the index's
 * timestamp list starts over first: always (clearsList) or only where timestamps are kept unique
 * (clearsUniqueList).
 */
public final class HistoryEntry {
    private final int index;
    private final boolean clearsList;
    private final boolean clearsUniqueList;
    public Boolean knownFlag;
    public Boolean valueFlag;
    public Long maxTimestamp;
    public Long timestamp;

    public HistoryEntry(int index, boolean clearsList, boolean clearsUniqueList) {
        this.index = index;
        this.clearsList = clearsList;
        this.clearsUniqueList = clearsUniqueList;
    }

    public int getIndex() {
        return index;
    }

    public boolean clearsList() {
        return clearsList;
    }

    public boolean clearsUniqueList() {
        return clearsUniqueList;
    }
}
