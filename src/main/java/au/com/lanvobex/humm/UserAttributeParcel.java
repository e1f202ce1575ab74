/*
 * Parcelable user attribute with a name, timestamp, origin and a value kept in at most one of
 * longValue, doubleValue and stringValue. It can be built from a UserPropertyRecord, from a value
 * whose runtime type picks the slot, or with every field given directly. writeToParcel writes
 * numbered fields through ButtonUtils and skips absent numeric values. getValue returns whichever
 * slot is set.
 */
package au.com.lanvobex.humm;

import android.os.Parcel;
import android.os.Parcelable;
import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;

public final class UserAttributeParcel extends AbstractSafeParcelable {

    public static final Parcelable.Creator<UserAttributeParcel> CREATOR = new ParcelCreatorResult();
    public final int version;
    public final String name;
    public final long timestamp;
    public final Long longValue;
    public final Double doubleValue;
    public final String stringValue;
    public final String origin;

    public UserAttributeParcel(UserPropertyRecord conditionalUserProperty) {
        this(conditionalUserProperty.name, conditionalUserProperty.timestamp, conditionalUserProperty.value, conditionalUserProperty.origin);
    }

    /**
     * Checks long, then double, then string; when all three are null it returns null.
     */
    public final Object getValue() {
        if(longValue != null) {
            return longValue;
        } else if(doubleValue != null) {
            return doubleValue;
        } else {
            return stringValue != null ? stringValue : null;
        }
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        // The start position returned here must be passed to finishObjectHeader at the end to
        // close the object.
        int start = ButtonUtils.beginObjectHeader(dest, 20293);
        int i = this.version;
        // Each fixed-size field gets a header with its field id and byte size: id 1 with 4 bytes
        // for the int version, id 3 with 8 bytes for the timestamp.
        ButtonUtils.writeHeader(dest, 1, 4);
        dest.writeInt(i);
        ButtonUtils.writeString(dest, 2, this.name, false);
        long l = this.timestamp;
        ButtonUtils.writeHeader(dest, 3, 8);
        dest.writeLong(l);
        // Field 4 is written only when a long value is present, and field 8 further down only when
        // a double is present, so a reader sees absent numbers as missing fields.
        if(this.longValue != null) {
            l = this.longValue;
            ButtonUtils.writeHeader(dest, 4, 8);
            dest.writeLong(l);
        }

        // Strings go under ids 6 and 7; the false flag is passed through to
        // ButtonUtils.writeString.
        ButtonUtils.writeString(dest, 6, this.stringValue, false);
        ButtonUtils.writeString(dest, 7, this.origin, false);
        if(this.doubleValue != null) {
            double d = this.doubleValue;
            ButtonUtils.writeHeader(dest, 8, 8);
            dest.writeDouble(d);
        }

        ButtonUtils.finishObjectHeader(dest, start);
    }

    public UserAttributeParcel(String name, long timestamp, Object value, String origin) {
        ButtonUtils.checkNotEmpty(name);
        this.version = 2;
        this.name = name;
        this.timestamp = timestamp;
        this.origin = origin;
        // Only Long, String and Double are accepted. For example 5L is stored in longValue, while
        // an Integer 5 or a Float throws IllegalArgumentException; a null value leaves all three
        // slots null.
        if(value == null) {
            this.longValue = null;
            this.doubleValue = null;
            this.stringValue = null;
        } else if(value instanceof Long) {
            this.longValue = (Long) value;
            this.doubleValue = null;
            this.stringValue = null;
        } else if(value instanceof String) {
            this.longValue = null;
            this.doubleValue = null;
            this.stringValue = (String) value;
        } else if(value instanceof Double) {
            this.longValue = null;
            this.doubleValue = (Double) value;
            this.stringValue = null;
        } else {
            throw new IllegalArgumentException("User attribute given of un-supported type");
        }
    }

    public UserAttributeParcel(int version, String name, long timestamp, Long longValue, Float floatValue, String stringValue, String origin, Double doubleValue) {

        this.version = version;
        this.name = name;
        this.timestamp = timestamp;
        this.longValue = longValue;
        // Version 1 takes floatValue widened to double and ignores the doubleValue argument, so
        // 1.5f becomes 1.5. Any other version uses doubleValue and ignores floatValue.
        if(version == 1) {
            this.doubleValue = floatValue != null ? Double.valueOf(floatValue.doubleValue()) : null;
        } else {
            this.doubleValue = doubleValue;
        }
        this.stringValue = stringValue;
        this.origin = origin;
    }
}
