/*
 * Rebuilds a ResultData from a Parcel holding tagged fields up to the end position given by
 * ButtonUtils.readHeader. Each field's id is the low 16 bits of its header int: id 1 gives
 * leftLimit, id 2 gives a ResponseField, and other ids are skipped, so absent fields keep 0 and
 * null.
 */
package au.com.lanvobex.humm;

import android.os.Parcel;
import android.os.Parcelable;

public final class ResultCreator implements Parcelable.Creator {

    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = ButtonUtils.readHeader(parcel);
        int leftLimit = 0;
        ResponseField field = null;

        while (parcel.dataPosition() < end) {
            int header = parcel.readInt();
            switch (header & '\uffff') {
                case 1:
                    leftLimit = ButtonUtils.readInt(parcel, header);
                    break;
                case 2:
                    field = ButtonUtils.readParcelable(parcel, header, ResponseField.CREATOR);
                    break;
                default:
                    ButtonUtils.skipField(parcel, header);
            }
        }

        ButtonUtils.validateObjectEnd(parcel, end);

        return new ResultData(leftLimit, field);
    }

    @Override
    public final Object[] newArray(int size) {
        return new ResultData[size];
    }
}
