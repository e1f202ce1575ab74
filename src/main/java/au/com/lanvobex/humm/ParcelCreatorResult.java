/*
 * Rebuilds a UserAttributeParcel from a Parcel laid out as a header-delimited object of tagged
 * fields. readObjectHeader gives the end position, and the loop reads one field header at a time
 * until the parcel reaches it. validateObjectEnd is then called with that same end. Fields can
 * arrive in any order, and ids with no case are handed to skipField instead of being read.
 */
package au.com.lanvobex.humm;

import android.os.Parcel;
import android.os.Parcelable;

public final class ParcelCreatorResult implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        // Any field missing from the parcel keeps these defaults: null for the objects and 0 for
        // the version and the time.
        String name = null;
        long lastMeasuredTime = 0;
        int version = 0;
        Long longValue = null;
        Float floatValue = null;
        String stringValue = null;
        String origin = null;
        Double doubleValue = null;
        int end = ButtonUtils.readObjectHeader(parcel);
        while (parcel.dataPosition() < end) {
            // If a field id appears twice the later value wins, since each case simply overwrites
            // its variable.
            int header = parcel.readInt();
            // the low 16 bits of the header hold the field id
            switch (0xffff & header) {
                case 1:
                    version = ButtonUtils.readIntField(parcel, header);
                    break;
                case 2:
                    name = ButtonUtils.readStringField(parcel, header);
                    break;
                case 3:
                    lastMeasuredTime = ButtonUtils.readLongField(parcel, header);
                    break;
                case 4:
                    // Optional fields carry a size: 0 means the value was absent and stays null;
                    // otherwise checkFieldSize is given the expected 8 bytes before the long is
                    // read.
                    int longSize = ButtonUtils.readFieldSize(parcel, header);
                    if (longSize == 0) {
                        longValue = null;
                        break;
                    } else {
                        ButtonUtils.checkFieldSize(parcel, longSize, 8);
                        longValue = parcel.readLong();
                        break;
                    }
                case 5:
                    int floatSize = ButtonUtils.readFieldSize(parcel, header);
                    // Same optional pattern with 4 bytes: a header whose id is 5 with size 4
                    // yields a Float, and size 0 yields null.
                    if (floatSize == 0) {
                        floatValue = null;
                        break;
                    } else {
                        ButtonUtils.checkFieldSize(parcel, floatSize, 4);
                        floatValue = parcel.readFloat();
                        break;
                    }
                case 6:
                    stringValue = ButtonUtils.readStringField(parcel, header);
                    break;
                case 7:
                    origin = ButtonUtils.readStringField(parcel, header);
                    break;
                case 8:
                    int doubleSize = ButtonUtils.readFieldSize(parcel, header);
                    if (doubleSize == 0) {
                        doubleValue = null;
                        break;
                    } else {
                        ButtonUtils.checkFieldSize(parcel, doubleSize, 8);
                        doubleValue = parcel.readDouble();
                        break;
                    }
                default:
                    ButtonUtils.skipField(parcel, header);
                    break;
            }
        }
        ButtonUtils.validateObjectEnd(parcel, end);
        return new UserAttributeParcel(version, name, lastMeasuredTime, longValue, floatValue, stringValue, origin, doubleValue);
    }

    @Override
    public final Object[] newArray(int size) {
        return new UserAttributeParcel[size];
    }
}
