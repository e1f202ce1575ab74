/*
 * Rebuilds a StatusParcelable from a parcel by reading fields until the header's end position.
 * Field 1 is the version code, 2 a ConnectionResult and 3 a ParcelRecord; unknown ids are skipped.
 * newArray makes a StatusParcelable array.
 */
package au.com.lanvobex.humm;

import android.os.Parcel;
import android.os.Parcelable;
import com.google.android.gms.common.ConnectionResult;

public final class ParcelCreator implements Parcelable.Creator {
    public final Object[] newArray(int size) {
        return new StatusParcelable[size];
    }

    public final Object createFromParcel(Parcel parcel) {
        int versionCode = 0;
        ConnectionResult message = null;
        ParcelRecord status = null;
        // The position returned here is used as the end of this object's fields, both for the loop
        // and for the final check.
        int headerPos = ButtonUtils.readHeader(parcel);
        while (parcel.dataPosition() < headerPos) {
            int param = parcel.readInt();
            // The field id is stored in the low 16 bits of the field header.
            switch (0xffff & param) {
                case 1:
                    versionCode = ButtonUtils.readInt(parcel, param);
                    break;
                case 2:
                    message = ButtonUtils.readParcelable(parcel, param, ConnectionResult.CREATOR);
                    break;
                case 3:
                    status = ButtonUtils.readParcelable(parcel, param, ParcelRecord.CREATOR);
                    break;
                // Unknown ids are skipped so reading continues. A field missing from the parcel
                // leaves its value at 0 or null.
                default:
                    ButtonUtils.skipUnknownField(parcel, param);
                    break;
            }
        }
        // Run after the loop, with the same end position that bounded it.
        ButtonUtils.validateObjectEnd(parcel, headerPos);
        return new StatusParcelable(versionCode, message, status);
    }
}
