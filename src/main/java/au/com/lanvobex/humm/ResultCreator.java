package au.com.lanvobex.humm;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Reads ResultData from a parcel whose header gives the end position of its fields.
 */
public final class ResultCreator implements Parcelable.Creator {

    @Override
    public final Object createFromParcel(Parcel parcel) {
        int size = ButtonUtils.readHeader(parcel);
        int leftLimit = 0;
        ResponseField field = null;

        while (parcel.dataPosition() < size) {
            int po = parcel.readInt();
            // The low 16 bits select the field. Unknown fields are skipped, so extra fields do not
            // break reading.
            switch (po & '\uffff') {
                case 1:
                    leftLimit = ButtonUtils.readInt(parcel, po);
                    break;
                case 2:
                    field = ButtonUtils.readParcelable(parcel, po, ResponseField.CREATOR);
                    break;
                default:
                    ButtonUtils.skipField(parcel, po);
            }
        }

        ButtonUtils.validateObjectEnd(parcel, size);

        // A field missing from the parcel stays at 0 or null.
        return new ResultData(leftLimit, field);
    }

    @Override
    public final Object[] newArray(int size) {
        ResultData[] data = new ResultData[size];
        return data;
    }
}
