/*
 * Parcelable holding a version code, a ConnectionResult status and an optional detail record.
 * writeToParcel writes them as fields 1, 2 and 3 inside an object header. The no-argument
 * constructor uses version 1, a fixed ConnectionResult and no detail. CREATOR rebuilds instances
 * from a parcel.
 */
package au.com.lanvobex.humm;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Nullable;
import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.ConnectionResult;

public final class StatusParcelable extends AbstractSafeParcelable {
    @Nullable
    public final ParcelRecord detail;
    public final ConnectionResult status;
    public final int versionCode;
    public static final Parcelable.Creator<StatusParcelable> CREATOR = new ParcelCreator();

    public StatusParcelable(int versionCode, ConnectionResult status, @Nullable ParcelRecord detail) {
        this.versionCode = versionCode;
        this.status = status;
        this.detail = detail;
    }

    @Override // android.os.Parcelable
    public final void writeToParcel(Parcel parcel, int flags) {
        int headerStart = ButtonUtils.beginObjectHeader(parcel, 20293);
        int version = this.versionCode;
        // The header for field 1 declares 4 bytes, matching the single int written next.
        ButtonUtils.writeHeader(parcel, 1, 4);
        parcel.writeInt(version);
        ButtonUtils.writeParcelable(parcel, 2, this.status, flags, false);
        ButtonUtils.writeParcelable(parcel, 3, this.detail, flags, false);
        // Closing uses the position returned by beginObjectHeader, so every field must be written
        // between these two calls.
        ButtonUtils.finishObjectHeader(parcel, headerStart);
    }

    public StatusParcelable() {
        this(1, new ConnectionResult(8, null), null);
    }
}
