/*
 * Holds a record of strings, longs, a flag and nested parcelables. writeToParcel writes it to a
 * Parcel as a single object with one numbered field per property. CREATOR supplies the reading
 * side that Parcelable requires, and a copy constructor copies each field.
 */
package au.com.lanvobex.humm;

import android.os.Parcel;
import android.os.Parcelable;
import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;

public final class ResultParcel extends AbstractSafeParcelable {
    public static final Parcelable.Creator<ResultParcel> CREATOR = new ResultCreator2();
    public String key;
    public String label;
    public UserAttributeParcel status;
    public long timestamp;
    public boolean enabled;
    public String reference;
    public EventParams startTime;
    public long duration;
    public EventParams endTime;
    public long offset;
    public EventParams limitTime;

    public ResultParcel(String key, String label, UserAttributeParcel status, long timestamp,
                        boolean enabled, String reference, EventParams startTime, long duration, EventParams endTime,
                        long offset, EventParams limitTime) {
        this.key = key;
        this.label = label;
        this.status = status;
        this.timestamp = timestamp;
        this.enabled = enabled;
        this.reference = reference;
        this.startTime = startTime;
        this.duration = duration;
        this.endTime = endTime;
        this.offset = offset;
        this.limitTime = limitTime;
    }

    /**
     * The copy is shallow. status and the three EventParams references are shared with the source,
     * so changing one of those objects affects both.
     */
    public ResultParcel(ResultParcel resultParcel) {
        key = resultParcel.key;
        label = resultParcel.label;
        status = resultParcel.status;
        timestamp = resultParcel.timestamp;
        enabled = resultParcel.enabled;
        reference = resultParcel.reference;
        startTime = resultParcel.startTime;
        duration = resultParcel.duration;
        endTime = resultParcel.endTime;
        offset = resultParcel.offset;
        limitTime = resultParcel.limitTime;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        // Fields are written between beginObjectHeader and finishObjectHeader, which receives the
        // start position returned here. Ids 2 to 12 mark each field, so renumbering or reordering
        // them changes the written layout.
        int headerStart = ButtonUtils.beginObjectHeader(parcel, 20293);
        ButtonUtils.writeString(parcel, 2, key, false);
        ButtonUtils.writeString(parcel, 3, label, false);
        ButtonUtils.writeParcelable(parcel, 4, status, flags, false);
        long timestampValue = timestamp;
        // The header size of 8 matches the bytes of the long written next. The boolean below uses
        // 4 for its int.
        ButtonUtils.writeHeader(parcel, 5, 8);
        parcel.writeLong(timestampValue);
        boolean enabledValue = enabled;
        ButtonUtils.writeHeader(parcel, 6, 4);
        // The flag is stored as an int: 1 for true, 0 for false.
        parcel.writeInt(!enabledValue ? 0 : 1);
        ButtonUtils.writeString(parcel, 7, reference, false);
        ButtonUtils.writeParcelable(parcel, 8, startTime, flags, false);
        long durationValue = duration;
        ButtonUtils.writeHeader(parcel, 9, 8);
        parcel.writeLong(durationValue);
        ButtonUtils.writeParcelable(parcel, 10, endTime, flags, false);
        long offsetValue = offset;
        ButtonUtils.writeHeader(parcel, 11, 8);
        parcel.writeLong(offsetValue);
        ButtonUtils.writeParcelable(parcel, 12, limitTime, flags, false);
        ButtonUtils.finishObjectHeader(parcel, headerStart);
    }
}
