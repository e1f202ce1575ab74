/*
 * Carries one int, version, through a Parcel in the safe-parcel layout: writeToParcel writes it as
 * field 1 and CREATOR reads it back.
 */
package au.com.lanvobex.humm;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;

/**
 * The part of a ResultData that carries its own version (field 1); unknown fields are skipped on
 * reading.
 */
public final class ResponseField extends AbstractSafeParcelable {
    public static final Parcelable.Creator<ResponseField> CREATOR = new Parcelable.Creator<ResponseField>() {
        @Override
        public ResponseField createFromParcel(Parcel parcel) {
            int end = ButtonUtils.readHeader(parcel);
            int version = 0;
            // Each field starts with a header int whose low 16 bits are its id. Fields other than
            // 1 are skipped, an absent field 1 leaves the version at 0, and a repeated field 1
            // keeps the last value read.
            while (parcel.dataPosition() < end) {
                int header = parcel.readInt();
                if ((header & 0xffff) == 1) {
                    version = ButtonUtils.readInt(parcel, header);
                } else {
                    ButtonUtils.skipField(parcel, header);
                }
            }
            ButtonUtils.validateObjectEnd(parcel, end);
            return new ResponseField(version);
        }

        @Override
        public ResponseField[] newArray(int size) {
            return new ResponseField[size];
        }
    };

    public final int version;

    public ResponseField(int version) {
        this.version = version;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        // The position beginObjectHeader returns is handed to finishObjectHeader after the field
        // is written, so the header is completed over the written field.
        int start = ButtonUtils.beginObjectHeader(parcel, 20293);
        ButtonUtils.writeHeader(parcel, 1, 4);
        parcel.writeInt(version);
        ButtonUtils.finishObjectHeader(parcel, start);
    }
}
