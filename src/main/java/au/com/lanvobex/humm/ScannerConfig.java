package au.com.lanvobex.humm;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Which checks the document scanner runs on its frames: alerts, blur, glare, distance and focus.
 * The mask constructor's bits 1, 2, 4, 8 and 16 select the default (on) for the matching flag, so
 * (false, false, false, false, false, 31) turns everything on and 30 everything but alerts.
 */
public final class ScannerConfig implements Parcelable {
    public final boolean alertEnabled;
    public final boolean blurEnabled;
    public final boolean glareEnabled;
    public final boolean distanceEnabled;
    public final boolean focusEnabled;

    public ScannerConfig(boolean alertEnabled, boolean blurEnabled, boolean glareEnabled, boolean distanceEnabled, boolean focusEnabled) {
        this.alertEnabled = alertEnabled;
        this.blurEnabled = blurEnabled;
        this.glareEnabled = glareEnabled;
        this.distanceEnabled = distanceEnabled;
        this.focusEnabled = focusEnabled;
    }

    public ScannerConfig(boolean alertEnabled, boolean blurEnabled, boolean glareEnabled, boolean distanceEnabled, boolean focusEnabled, int mask) {
        this((mask & 1) != 0 || alertEnabled, (mask & 2) != 0 || blurEnabled, (mask & 4) != 0 || glareEnabled,
                (mask & 8) != 0 || distanceEnabled, (mask & 16) != 0 || focusEnabled);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeInt(alertEnabled ? 1 : 0);
        parcel.writeInt(blurEnabled ? 1 : 0);
        parcel.writeInt(glareEnabled ? 1 : 0);
        parcel.writeInt(distanceEnabled ? 1 : 0);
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
