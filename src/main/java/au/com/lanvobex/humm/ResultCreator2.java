/*
 * Rebuilds a ResultParcel from a Parcel: it reads the object header, walks the fields up to the
 * end that header gives, stores each known field by its id and passes all eleven values to the
 * constructor in field order.
 */
package au.com.lanvobex.humm;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Reads back a ResultParcel written by its writeToParcel (fields 2 to 12).
 */
public final class ResultCreator2 implements Parcelable.Creator<ResultParcel> {

    @Override
    public final ResultParcel createFromParcel(Parcel parcel) {
        // end bounds the loop below; validateObjectEnd checks the parcel position against it once
        // every field has been read.
        int end = ButtonUtils.readObjectHeader(parcel);
        String key = null;
        String label = null;
        UserAttributeParcel status = null;
        // Fields missing from the parcel keep these defaults: null for the strings and
        // parcelables, 0 for the longs and false for enabled.
        long timestamp = 0;
        boolean enabled = false;
        String reference = null;
        EventParams startTime = null;
        long duration = 0;
        EventParams endTime = null;
        long offset = 0;
        EventParams limitTime = null;
        while (parcel.dataPosition() < end) {
            int header = parcel.readInt();
            // The low 16 bits of a header are the field id. A field that appears twice keeps its
            // last value, and any id outside 2 to 12 is skipped.
            switch (0xffff & header) {
                case 2: key = ButtonUtils.readStringField(parcel, header); break;
                case 3: label = ButtonUtils.readStringField(parcel, header); break;
                case 4: status = ButtonUtils.readParcelable(parcel, header, UserAttributeParcel.CREATOR); break;
                case 5: timestamp = ButtonUtils.readLongField(parcel, header); break;
                case 6: enabled = ButtonUtils.readBoolean(parcel, header); break;
                case 7: reference = ButtonUtils.readStringField(parcel, header); break;
                case 8: startTime = ButtonUtils.readParcelable(parcel, header, EventParams.CREATOR); break;
                case 9: duration = ButtonUtils.readLongField(parcel, header); break;
                case 10: endTime = ButtonUtils.readParcelable(parcel, header, EventParams.CREATOR); break;
                case 11: offset = ButtonUtils.readLongField(parcel, header); break;
                case 12: limitTime = ButtonUtils.readParcelable(parcel, header, EventParams.CREATOR); break;
                default: ButtonUtils.skipField(parcel, header); break;
            }
        }
        ButtonUtils.validateObjectEnd(parcel, end);
        return new ResultParcel(key, label, status, timestamp, enabled, reference, startTime, duration, endTime, offset, limitTime);
    }

    @Override
    public final ResultParcel[] newArray(int size) {
        return new ResultParcel[size];
    }
}
