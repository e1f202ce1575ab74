package au.com.lanvobex.humm;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Which image-quality checks a capture step runs and alerts on: blur, glare, low resolution
 * (distance), the alert switch for all of them, and the document-boundary (full document in view)
 * check. Every check is on by default.
 */
public final class ScannerConfig implements Parcelable {

    public boolean blurCheckEnabled;

    public boolean glareCheckEnabled;

    public boolean lowResolutionCheckEnabled;

    public boolean qualityChecksEnabled;

    public boolean documentBoundaryCheckEnabled;

    public ScannerConfig(boolean blurCheckEnabled, boolean glareCheckEnabled, boolean lowResolutionCheckEnabled, boolean qualityChecksEnabled, boolean documentBoundaryCheckEnabled) {
        this.blurCheckEnabled = blurCheckEnabled;
        this.glareCheckEnabled = glareCheckEnabled;
        this.lowResolutionCheckEnabled = lowResolutionCheckEnabled;
        this.qualityChecksEnabled = qualityChecksEnabled;
        this.documentBoundaryCheckEnabled = documentBoundaryCheckEnabled;
    }

    /**
     * Each set bit of mask (1 blur, 2 glare, 4 low resolution, 8 alerts, 16 boundary) takes the
     * default, true, instead of the argument.
     */
    public ScannerConfig(boolean blur, boolean glare, boolean lowResolution, boolean alerts, boolean boundary, int mask) {
        this((mask & 1) != 0 || blur, (mask & 2) != 0 || glare, (mask & 4) != 0 || lowResolution, (mask & 8) != 0 || alerts, (mask & 16) != 0 || boundary);
    }

    /**
     * A copy of config in which each set bit of mask (as in the constructor) keeps config's value
     * and each clear bit takes the argument.
     */
    public static ScannerConfig copyWithDefaults(ScannerConfig config, boolean blur, boolean glare, boolean lowResolution, boolean alerts, boolean boundary, int mask) {
        return new ScannerConfig(
                (mask & 1) != 0 ? config.blurCheckEnabled : blur,
                (mask & 2) != 0 ? config.glareCheckEnabled : glare,
                (mask & 4) != 0 ? config.lowResolutionCheckEnabled : lowResolution,
                (mask & 8) != 0 ? config.qualityChecksEnabled : alerts,
                (mask & 16) != 0 ? config.documentBoundaryCheckEnabled : boundary);
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeByte((byte) (blurCheckEnabled ? 1 : 0));
        parcel.writeByte((byte) (glareCheckEnabled ? 1 : 0));
        parcel.writeByte((byte) (lowResolutionCheckEnabled ? 1 : 0));
        parcel.writeByte((byte) (qualityChecksEnabled ? 1 : 0));
        parcel.writeByte((byte) (documentBoundaryCheckEnabled ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<ScannerConfig> CREATOR = new Parcelable.Creator<ScannerConfig>() {
        @Override
        public ScannerConfig createFromParcel(Parcel parcel) {
            return new ScannerConfig(parcel.readByte() != 0, parcel.readByte() != 0, parcel.readByte() != 0, parcel.readByte() != 0, parcel.readByte() != 0);
        }

        @Override
        public ScannerConfig[] newArray(int size) {
            return new ScannerConfig[size];
        }
    };
}
