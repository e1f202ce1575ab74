package au.com.lanvobex.humm;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Which checks the document scanner runs on its frames: blur, glare, distance, the alert shown on
 * a bad frame, and focus. The mask constructor's bits 1, 2, 4, 8 and 16 select the default (on)
 * for the matching flag, so (false, false, false, false, false, 31) turns everything on and 30
 * everything but the blur check.
 */
public final class ScannerConfig implements Parcelable {
    public final boolean blurEnabled;
    public final boolean glareEnabled;
    public final boolean distanceEnabled;
    public final boolean alertEnabled;
    public final boolean focusEnabled;

    public ScannerConfig(boolean blurEnabled, boolean glareEnabled, boolean distanceEnabled, boolean alertEnabled, boolean focusEnabled) {
        this.blurEnabled = blurEnabled;
        this.glareEnabled = glareEnabled;
        this.distanceEnabled = distanceEnabled;
        this.alertEnabled = alertEnabled;
        this.focusEnabled = focusEnabled;
    }

    public ScannerConfig(boolean blurEnabled, boolean glareEnabled, boolean distanceEnabled, boolean alertEnabled, boolean focusEnabled, int mask) {
        this((mask & 1) != 0 || blurEnabled, (mask & 2) != 0 || glareEnabled, (mask & 4) != 0 || distanceEnabled,
                (mask & 8) != 0 || alertEnabled, (mask & 16) != 0 || focusEnabled);
    }

    /**
     * A copy of [config] with the given flags; the mask's bits keep config's own value instead.
     */
    public static ScannerConfig copyWithDefaults(ScannerConfig config, boolean blurEnabled, boolean glareEnabled, boolean distanceEnabled, boolean alertEnabled, boolean focusEnabled, int mask) {
        return new ScannerConfig((mask & 1) != 0 ? config.blurEnabled : blurEnabled, (mask & 2) != 0 ? config.glareEnabled : glareEnabled,
                (mask & 4) != 0 ? config.distanceEnabled : distanceEnabled, (mask & 8) != 0 ? config.alertEnabled : alertEnabled,
                (mask & 16) != 0 ? config.focusEnabled : focusEnabled);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeInt(blurEnabled ? 1 : 0);
        parcel.writeInt(glareEnabled ? 1 : 0);
        parcel.writeInt(distanceEnabled ? 1 : 0);
        parcel.writeInt(alertEnabled ? 1 : 0);
        parcel.writeInt(focusEnabled ? 1 : 0);
    }

    public static final Parcelable.Creator<ScannerConfig> CREATOR = new Parcelable.Creator<ScannerConfig>() {
        @Override
        public ScannerConfig createFromParcel(Parcel parcel) {
            return new ScannerConfig(parcel.readInt() != 0, parcel.readInt() != 0, parcel.readInt() != 0,
                    parcel.readInt() != 0, parcel.readInt() != 0);
        }

        @Override
        public ScannerConfig[] newArray(int size) {
            return new ScannerConfig[size];
        }
    };
}
