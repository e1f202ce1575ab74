/*
 * Carries the version string the ID-scan server returns, filled by Gson from the "Version" JSON
 * key and passed between components as a Parcelable. writeToParcel and CREATOR must write and read
 * the same fields in the same order; a field added to one has to be added to the other.
 */
package au.com.lanvobex.humm;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The ID-scan server's version answer; CustomerJourneyActivity broadcasts it as
 * "com.wellenix.mjcs.notify".
 */
public final class ServerVersionInfo implements Parcelable {

    @SerializedName("Version")
    @Expose
    public String version;

    public ServerVersionInfo() {
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(version);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String toString() {
        return "ServerVersionInfo(version=" + version + ")";
    }

    public static final Parcelable.Creator<ServerVersionInfo> CREATOR = new Parcelable.Creator<ServerVersionInfo>() {
        @Override
        public ServerVersionInfo createFromParcel(Parcel parcel) {
            ServerVersionInfo info = new ServerVersionInfo();
            info.version = parcel.readString();
            return info;
        }

        @Override
        public ServerVersionInfo[] newArray(int size) {
            return new ServerVersionInfo[size];
        }
    };
}
