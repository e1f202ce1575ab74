/*
 * Rebuilds a ParcelRecord from a Parcel written as a run of tagged fields. Each field starts with
 * an int header, and field ids 1 to 5 fill an int, a binder, a nested ParcelPayload and two
 * booleans. Unknown ids are skipped, so fields may come in any order or be missing.
 */
package au.com.lanvobex.humm;

import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;
import com.google.android.gms.common.ConnectionResult;

public final class ParcelCreator2 implements Parcelable.Creator {

    @Override // android.os.Parcelable.Creator
    public final Object createFromParcel(Parcel parcel) {
        // The returned value is compared with dataPosition as the end of this object's data, so it
        // bounds the read loop below.
        int validateObjectHeader = ButtonUtils.readHeader(parcel);
        int intValue = 0;
        IBinder binder = null;
        ConnectionResult payload = null;
        boolean firstFlag = false;
        boolean secondFlag = false;
        while (parcel.dataPosition() < validateObjectHeader) {
            int readHeader = parcel.readInt();
            // The low 16 bits of the header hold the field id.
            switch (65535 & readHeader) {
                case 1:
                    intValue = ButtonUtils.readInt(parcel, readHeader);
                    break;
                case 2:
                    binder = ButtonUtils.readBinder(parcel, readHeader);
                    break;
                case 3:
                    payload = ButtonUtils.readParcelable(parcel, readHeader, ConnectionResult.CREATOR);
                    break;
                case 4:
                    firstFlag = ButtonUtils.readBoolean(parcel, readHeader);
                    break;
                case 5:
                    secondFlag = ButtonUtils.readBoolean(parcel, readHeader);
                    break;
                default:
                    // An unknown id is handed to skipUnknownField with its header instead of
                    // failing the whole read.
                    ButtonUtils.skipUnknownField(parcel, readHeader);
                    break;
            }
        }
        ButtonUtils.finishObject(parcel, validateObjectHeader);
        // Any field id that never appeared keeps its starting value of 0, null or false.
        return new ParcelRecord(intValue, binder, payload, firstFlag, secondFlag);
    }

    @Override // android.os.Parcelable.Creator
    public final Object[] newArray(int size) {
        return new ParcelRecord[size];
    }
}
