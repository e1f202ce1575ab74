/*
 * Carries an analytics event across a Parcel in the safe-parcel layout: writeToParcel wraps the
 * four fields in an object header under ids 2 to 5, and CREATOR reads them back by id in whatever
 * order they arrive. A field the parcel lacks stays null or zero, and unknown ids are skipped
 * rather than rejected.
 */
package au.com.lanvobex.humm;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

/**
 * One analytics event as it travels in a parcel: its name, its parameters, where it came from and
 * when it happened (fields 2 to 5).
 */
public final class EventParams extends AbstractSafeParcelable {
    public static final Parcelable.Creator<EventParams> CREATOR = new Parcelable.Creator<EventParams>() {
        @Override
        public EventParams createFromParcel(Parcel parcel) {
            // validateObjectHeader returns the position where this object ends; the loop reads
            // field headers until it gets there.
            int end = SafeParcelReader.validateObjectHeader(parcel);
            String name = null;
            Bundle params = null;
            String origin = null;
            long timestamp = 0;
            while (parcel.dataPosition() < end) {
                int header = SafeParcelReader.readHeader(parcel);
                switch (SafeParcelReader.getFieldId(header)) {
                    case 2: name = SafeParcelReader.createString(parcel, header); break;
                    case 3: params = SafeParcelReader.createBundle(parcel, header); break;
                    case 4: origin = SafeParcelReader.createString(parcel, header); break;
                    case 5: timestamp = SafeParcelReader.readLong(parcel, header); break;
                    // Skipping by the field's recorded size keeps extra fields from another writer
                    // from breaking the read.
                    default: SafeParcelReader.skipUnknownField(parcel, header); break;
                }
            }
            // Throws if reading did not stop exactly at the object's end.
            SafeParcelReader.ensureAtEnd(parcel, end);
            return new EventParams(name, params, origin, timestamp);
        }

        @Override
        public EventParams[] newArray(int size) {
            return new EventParams[size];
        }
    };

    public final String name;
    public final Bundle params;
    public final String origin;
    public final long timestamp;

    public EventParams(String name, Bundle params, String origin, long timestamp) {
        this.name = name;
        this.params = params;
        this.origin = origin;
        this.timestamp = timestamp;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        // The start is kept so finishObjectHeader can write back the object's size, which becomes
        // the reader's end bound.
        int start = SafeParcelWriter.beginObjectHeader(parcel);
        // With false, a null value is left out of the parcel and the reader keeps its null
        // default.
        SafeParcelWriter.writeString(parcel, 2, name, false);
        SafeParcelWriter.writeBundle(parcel, 3, params, false);
        SafeParcelWriter.writeString(parcel, 4, origin, false);
        SafeParcelWriter.writeLong(parcel, 5, timestamp);
        SafeParcelWriter.finishObjectHeader(parcel, start);
    }
}
