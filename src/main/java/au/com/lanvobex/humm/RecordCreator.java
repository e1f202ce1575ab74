/*
 * Rebuilds an AccountRecord from a safe-parcel object. It reads the header to learn where the
 * object ends, then reads field headers until that position and stores each value by field number.
 * Each local starts at the value a missing field should take, so the order of the fields does not
 * matter. The end is checked after the loop, and the values then go to the AccountRecord
 * constructor.
 */
package au.com.lanvobex.humm;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

import java.util.List;

/**
 * Reads back an AccountRecord written by its writeToParcel: the numbered fields 2 to 25 in any
 * order, an absent field keeping its default.
 */
public final class RecordCreator implements Parcelable.Creator<AccountRecord> {

    @Override
    public final AccountRecord createFromParcel(Parcel parcel) {
        // The returned value is the parcel position where this object ends; the loop and the final
        // check both depend on it.
        int end = ButtonUtils.readObjectHeader(parcel);
        String id = null;
        String name = null;
        String label = null;
        String type = null;
        long startTime = 0;
        long endTime = 0;
        String code = null;
        // enabled, visible and locked default to true, so a parcel without fields 9, 16 or 17
        // yields true for them, not false.
        boolean enabled = true;
        boolean active = false;
        // A record without field 11 gets this value instead of 0.
        long createdAt = -2147483648L;
        String note = null;
        long lastUpdated = 0;
        long expiresAt = 0;
        int count = 0;
        boolean visible = true;
        boolean locked = true;
        boolean archived = false;
        String title = null;
        Boolean pinned = null;
        long version = 0;
        List<String> tags = null;
        String details = null;
        String extra = null;
        while (parcel.dataPosition() < end) {
            int header = parcel.readInt();
            // The low 16 bits of the header hold the field number; for example, a header whose low
            // 16 bits are 11 goes to createdAt.
            switch (0xffff & header) {
                case 2: id = ButtonUtils.readStringField(parcel, header); break;
                case 3: name = ButtonUtils.readStringField(parcel, header); break;
                case 4: label = ButtonUtils.readStringField(parcel, header); break;
                case 5: type = ButtonUtils.readStringField(parcel, header); break;
                case 6: startTime = ButtonUtils.readLongField(parcel, header); break;
                case 7: endTime = ButtonUtils.readLongField(parcel, header); break;
                case 8: code = ButtonUtils.readStringField(parcel, header); break;
                case 9: enabled = ButtonUtils.readBoolean(parcel, header); break;
                case 10: active = ButtonUtils.readBoolean(parcel, header); break;
                case 11: createdAt = ButtonUtils.readLongField(parcel, header); break;
                case 12: note = ButtonUtils.readStringField(parcel, header); break;
                case 13: lastUpdated = ButtonUtils.readLongField(parcel, header); break;
                case 14: expiresAt = ButtonUtils.readLongField(parcel, header); break;
                case 15: count = ButtonUtils.readIntField(parcel, header); break;
                case 16: visible = ButtonUtils.readBoolean(parcel, header); break;
                case 17: locked = ButtonUtils.readBoolean(parcel, header); break;
                case 18: archived = ButtonUtils.readBoolean(parcel, header); break;
                case 19: title = ButtonUtils.readStringField(parcel, header); break;
                // Read as a Boolean object, so a missing field stays null and can be told apart
                // from false.
                case 21: pinned = SafeParcelReader.readBooleanObject(parcel, header); break;
                case 22: version = ButtonUtils.readLongField(parcel, header); break;
                case 23: tags = SafeParcelReader.createStringList(parcel, header); break;
                case 24: details = ButtonUtils.readStringField(parcel, header); break;
                case 25: extra = ButtonUtils.readStringField(parcel, header); break;
                // Any other number, including 20 and anything above 25, is skipped using the
                // length in its header, so extra fields do not stop the read.
                default: ButtonUtils.skipField(parcel, header); break;
            }
        }
        // Checks that reading stopped exactly at the object's end, so a parcel whose fields run
        // past the end is not accepted.
        ButtonUtils.validateObjectEnd(parcel, end);
        // The arguments follow the constructor's order, not the field numbers: createdAt (field
        // 11) goes fourth, straight after label.
        return new AccountRecord(id, name, label, createdAt, type, startTime, endTime, code, enabled, active,
                note, lastUpdated, expiresAt, count, visible, locked, archived, title,
                pinned, version, tags, details, extra);
    }

    @Override
    public final AccountRecord[] newArray(int size) {
        // Part of the Parcelable.Creator contract: an empty array of the given size for the
        // framework to fill.
        return new AccountRecord[size];
    }
}
