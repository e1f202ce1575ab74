/*
 * Holds one account entry in public final fields and writes it in the safe-parcel layout used by
 * Google Play services. writeToParcel opens an outer block, writes each field under a numbered
 * header with a byte size, and closes the block using the position returned when it was opened.
 * The two constructors take the same values in different orders: the first checks id and
 * normalizes name, while the second takes its parameters in the field-number order used for
 * writing and stores each argument as given.
 */
package au.com.lanvobex.humm;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.util.List;
import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;

public final class AccountRecord extends AbstractSafeParcelable {
    /**
     * Parcelable looks up this CREATOR field to rebuild records from a Parcel.
     */
    public static final Parcelable.Creator<AccountRecord> CREATOR = new RecordCreator();

    public final String id;
    public final String name;
    public final String label;
    public final long createdAt;
    public final String type;
    public final long startTime;
    public final long endTime;
    public final String code;
    public final boolean enabled;
    public final boolean active;
    public final String note;
    public final long lastUpdated;
    public final long expiresAt;
    public final int count;
    public final boolean visible;
    public final boolean locked;
    public final boolean archived;
    public final String title;
    /**
     * Boxed so it can be null; a null pinned produces no field 21 in the parcel instead of writing
     * false.
     */
    public final Boolean pinned;
    public final long version;
    /**
     * May be null, in which case writeToParcel writes no field 23.
     */
    public final List<String> tags;
    public final String details;
    public final String extra;

    public AccountRecord(String id, String name, String label, long createdAt, String type, long startTime, long endTime, String code, boolean enabled, boolean active,
                         String note, long lastUpdated, long expiresAt, int count, boolean visible, boolean locked, boolean archived, String title,
                         Boolean pinned, long version, List<String> tags, String details, String extra) {
        // Only this constructor passes id through checkNotEmpty; the second constructor assigns id
        // without it.
        ButtonUtils.checkNotEmpty(id);
        this.id = id;
        // Collapses an empty name to null: "" is stored as null, "abc" is kept, and null stays
        // null.
        this.name = TextUtils.isEmpty(name) ? null : name;
        this.label = label;
        this.createdAt = createdAt;
        this.type = type;
        this.startTime = startTime;
        this.endTime = endTime;
        this.code = code;
        this.enabled = enabled;
        this.active = active;
        this.note = note;
        this.lastUpdated = lastUpdated;
        this.expiresAt = expiresAt;
        this.count = count;
        this.visible = visible;
        this.locked = locked;
        this.archived = archived;
        this.title = title;
        this.pinned = pinned;
        this.version = version;
        this.tags = tags;
        this.details = details;
        this.extra = extra;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        // The start position returned here is handed to finishVariableData after the last field,
        // so every field write must sit between the two calls.
        int headerStart = ButtonUtils.beginVariableData(parcel, 20293);
        ButtonUtils.writeString(parcel, 2, this.id, false);
        ButtonUtils.writeString(parcel, 3, this.name, false);
        ButtonUtils.writeString(parcel, 4, this.label, false);
        ButtonUtils.writeString(parcel, 5, this.type, false);
        long startTime = this.startTime;
        // The size argument matches the bytes written next: 8 for each writeLong and 4 for each
        // writeInt, as in every fixed-size header below.
        ButtonUtils.writeHeader(parcel, 6, 8);
        parcel.writeLong(startTime);
        long endTime = this.endTime;
        ButtonUtils.writeHeader(parcel, 7, 8);
        parcel.writeLong(endTime);
        ButtonUtils.writeString(parcel, 8, this.code, false);
        boolean enabled = this.enabled;
        ButtonUtils.writeHeader(parcel, 9, 4);
        // Booleans go out as an int, 1 for true and 0 for false, so enabled set to true writes
        // header (9, 4) followed by 1.
        parcel.writeInt(enabled ? 1 : 0);
        boolean active = this.active;
        ButtonUtils.writeHeader(parcel, 10, 4);
        parcel.writeInt(active ? 1 : 0);
        long createdAt = this.createdAt;
        // createdAt is declared fourth but travels as field 11; the number, not declaration or
        // constructor order, is what labels the value in the parcel.
        ButtonUtils.writeHeader(parcel, 11, 8);
        parcel.writeLong(createdAt);
        ButtonUtils.writeString(parcel, 12, this.note, false);
        long lastUpdated = this.lastUpdated;
        ButtonUtils.writeHeader(parcel, 13, 8);
        parcel.writeLong(lastUpdated);
        long expiresAt = this.expiresAt;
        ButtonUtils.writeHeader(parcel, 14, 8);
        parcel.writeLong(expiresAt);
        int count = this.count;
        ButtonUtils.writeHeader(parcel, 15, 4);
        parcel.writeInt(count);
        boolean visible = this.visible;
        ButtonUtils.writeHeader(parcel, 16, 4);
        parcel.writeInt(visible ? 1 : 0);
        boolean locked = this.locked;
        ButtonUtils.writeHeader(parcel, 17, 4);
        parcel.writeInt(locked ? 1 : 0);
        boolean archived = this.archived;
        ButtonUtils.writeHeader(parcel, 18, 4);
        parcel.writeInt(archived ? 1 : 0);
        ButtonUtils.writeString(parcel, 19, this.title, false);
        Boolean pinned = this.pinned;
        if (pinned != null) {
            // No field uses number 20; pinned is field 21 and is written only when non-null.
            ButtonUtils.writeHeader(parcel, 21, 4);
            parcel.writeInt(pinned.booleanValue() ? 1 : 0);
        }
        long version = this.version;
        ButtonUtils.writeHeader(parcel, 22, 8);
        parcel.writeLong(version);
        List<String> tags = this.tags;
        if (tags != null) {
            // Tags get a nested block of their own because the list's byte length is not fixed;
            // its start position closes the block after writeStringList.
            int tagsStart = ButtonUtils.beginVariableData(parcel, 23);
            parcel.writeStringList(tags);
            ButtonUtils.finishVariableData(parcel, tagsStart);
        }
        ButtonUtils.writeString(parcel, 24, this.details, false);
        ButtonUtils.writeString(parcel, 25, this.extra, false);
        ButtonUtils.finishVariableData(parcel, headerStart);
    }

    /**
     * Nothing is checked or normalized here, so an empty name stays "" rather than becoming null.
     */
    public AccountRecord(String id, String name, String label, String type, long startTime, long endTime, String code, boolean enabled, boolean active, long createdAt,
                         String note, long lastUpdated, long expiresAt, int count, boolean visible, boolean locked, boolean archived, String title,
                         Boolean pinned, long version, List<String> tags, String details, String extra) {
        this.id = id;
        this.name = name;
        this.label = label;
        this.createdAt = createdAt;
        this.type = type;
        this.startTime = startTime;
        this.endTime = endTime;
        this.code = code;
        this.enabled = enabled;
        this.active = active;
        this.note = note;
        this.lastUpdated = lastUpdated;
        this.expiresAt = expiresAt;
        this.count = count;
        this.visible = visible;
        this.locked = locked;
        this.archived = archived;
        this.title = title;
        this.pinned = pinned;
        this.version = version;
        this.tags = tags;
        this.details = details;
        this.extra = extra;
    }
}
