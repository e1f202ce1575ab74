package au.com.lanvobex.humm;

/**
 * One camera frame handed to the document engine (OnCellEventListener): the capture type it was
 * taken for and its bytes.
 */
public final class CellEvent {
    public final ScannerType.CaptureType type;
    public final byte[] frame;

    public CellEvent(ScannerType.CaptureType type, byte[] frame) {
        this.type = type;
        this.frame = frame;
    }
}
