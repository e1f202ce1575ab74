/*
 * Carries an int code and a message between components as a Parcelable. writeToParcel and the
 * Parcel constructor must use the same field order. A null message becomes an empty string after a
 * round trip.
 */
package au.com.lanvobex.humm;

import android.os.Parcel;
import android.os.Parcelable;

public final class ActionResult2 implements Parcelable {


    public static final Parcelable.Creator<ActionResult2> CREATOR = new Parcelable.Creator<ActionResult2>() {
        @Override
        public ActionResult2 createFromParcel(Parcel in) {
            // A null parcel is rejected before any field is read.
            if(in == null) Intrinsics.throwParameterIsNullException("in");
            return new ActionResult2(in);
        }

        @Override
        public ActionResult2[] newArray(int size) {
            return new ActionResult2[size];
        }
    };

    public final String message;

    public final int code;

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        if(dest == null) Intrinsics.throwParameterIsNullException("dest");
        // Code is written before message, and the Parcel constructor reads them in that same
        // order; swapping either side would misread both fields.
        dest.writeInt(this.code);
        dest.writeString(this.message);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public ActionResult2(int code, String message) {
        this.message = message;
        this.code = code;
    }

    public ActionResult2(Parcel in) {
        this.code = in.readInt();
        String value = in.readString();
        // A result built with a null message comes back with "" instead, so readers never get null
        // after unparcelling.
        if(value == null) {
            value = "";
        }


        this.message = value;
    }
}
