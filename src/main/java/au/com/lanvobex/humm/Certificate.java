/*
 * Carries one host and pin pair through a Parcel: writeToParcel writes host then pin, and CREATOR
 * reads them back in that same order, so both sides must change together.
 */
package au.com.lanvobex.humm;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A public-key pin for the ID-scan server (JourneyConfig.certificates): host pattern and pin
 * ("sha256/..."), as OkHttp's CertificatePinner takes them.
 */
public final class Certificate implements Parcelable {
    public final String host;
    public final String pin;

    public Certificate(String host, String pin) {
        this.host = host;
        this.pin = pin;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(host);
        parcel.writeString(pin);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<Certificate> CREATOR = new Parcelable.Creator<Certificate>() {
        @Override
        public Certificate createFromParcel(Parcel parcel) {
            // Java evaluates arguments left to right, so the first string read becomes host and
            // the second becomes pin, matching the write order.
            return new Certificate(parcel.readString(), parcel.readString());
        }

        @Override
        public Certificate[] newArray(int size) {
            return new Certificate[size];
        }
    };
}
