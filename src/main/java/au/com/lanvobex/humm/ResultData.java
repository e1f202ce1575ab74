/*
 * Writes a version and an optional ResponseField to a Parcel in the safe-parcel layout, the form
 * ResultCreator reads back.
 */
package au.com.lanvobex.humm;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;

/**
 * A parcelled answer: its version (field 1) and an optional nested ResponseField (field 2), as
 * ResultCreator reads them back.
 */
public final class ResultData extends AbstractSafeParcelable {
    public static final Parcelable.Creator CREATOR = new ResultCreator();

    public final int version;
    public final ResponseField field;

    public ResultData(int version, ResponseField field) {
        this.version = version;
        this.field = field;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        int start = ButtonUtils.beginObjectHeader(parcel, 20293);
        // Field 1 is declared as 4 bytes, the single int that follows it; field 2 is then written
        // with the caller's flags, and the object header is closed after both.
        ButtonUtils.writeHeader(parcel, 1, 4);
        parcel.writeInt(version);
        ButtonUtils.writeParcelable(parcel, 2, field, flags, false);
        ButtonUtils.finishObjectHeader(parcel, start);
    }
}
