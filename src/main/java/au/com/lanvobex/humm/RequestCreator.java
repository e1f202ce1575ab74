/*
 * Rebuilds a PayloadData from a safe parcel. It reads field headers up to the object's end, stores
 * field ids 2 to 9 in their own variables and skips unknown ids. It then checks that reading
 * stopped exactly at the end and calls the constructor with whatever was read. Fields absent from
 * the parcel stay null.
 */
package au.com.lanvobex.humm;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class RequestCreator implements Parcelable.Creator<PayloadData> {
    @Override
    public final PayloadData createFromParcel(Parcel parcel) {
        // Gives the end position of this object's data; the loop reads only up to it.
        int end = SafeParcelReader.validateObjectHeader(parcel);
        String name = null;
        byte[] url = null;
        byte[][] method = null;
        byte[][] responseHeaders = null;
        byte[][] requestHeaders = null;
        byte[][] port = null;
        int[] requestTimestamp = null;
        byte[][] transportProtocol = null;
        while (parcel.dataPosition() < end) {
            int header = parcel.readInt();
            // The low 16 bits of the header hold the field id
            switch (0xFFFF & header) {
                case 2:
                    name = SafeParcelReader.createString(parcel, header);
                    break;
                case 3:
                    url = SafeParcelReader.createByteArray(parcel, header);
                    break;
                case 4:
                    method = SafeParcelReader.createByteArrayArray(parcel, header);
                    break;
                case 5:
                    responseHeaders = SafeParcelReader.createByteArrayArray(parcel, header);
                    break;
                case 6:
                    requestHeaders = SafeParcelReader.createByteArrayArray(parcel, header);
                    break;
                case 7:
                    port = SafeParcelReader.createByteArrayArray(parcel, header);
                    break;
                case 8:
                    requestTimestamp = SafeParcelReader.createIntArray(parcel, header);
                    break;
                case 9:
                    transportProtocol = SafeParcelReader.createByteArrayArray(parcel, header);
                    break;
                // Unknown ids are skipped over, so a parcel with extra fields still reads.
                default:
                    SafeParcelReader.skipUnknownField(parcel, header);
                    break;
            }
        }
        // Throws unless reading stopped exactly at the end position.
        SafeParcelReader.ensureAtEnd(parcel, end);
        return new PayloadData(name, url, method, responseHeaders, requestHeaders, port, requestTimestamp, transportProtocol);
    }

    @Override
    public final PayloadData[] newArray(int size) {
        // Array of the requested size with every entry null.
        return new PayloadData[size];
    }
}
