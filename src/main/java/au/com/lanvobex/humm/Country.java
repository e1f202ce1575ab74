/*
 * A country's code and name that can be written to and rebuilt from an Android Parcel.
 */
package au.com.lanvobex.humm;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One country of a document-engine resource pack (CountryResource): its code and name.
 */
public final class Country implements Parcelable {
    public final String code;
    public final String name;

    public Country(String code, String name) {
        this.code = code;
        this.name = name;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // The write order, code then name, must match the read order in createFromParcel; changing
        // one side alone swaps the two fields.
        parcel.writeString(code);
        parcel.writeString(name);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<Country> CREATOR = new Parcelable.Creator<Country>() {
        @Override
        public Country createFromParcel(Parcel parcel) {
            // Java evaluates arguments left to right, so the first string read becomes the code.
            return new Country(parcel.readString(), parcel.readString());
        }

        @Override
        public Country[] newArray(int size) {
            return new Country[size];
        }
    };
}
