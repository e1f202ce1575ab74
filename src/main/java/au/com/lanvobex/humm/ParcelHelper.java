package au.com.lanvobex.humm;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcel helpers for the binder proxies: a nullable Parcelable is written as a presence flag (0 or
 * 1) followed by its fields; classLoader is the one the proxies read their answers with.
 */
public final class ParcelHelper {
    public static final ClassLoader classLoader = ParcelHelper.class.getClassLoader();

    private ParcelHelper() {
    }

    public static void writeParcelable(Parcel parcel, Parcelable value) {
        if (value == null) {
            parcel.writeInt(0);
        } else {
            parcel.writeInt(1);
            value.writeToParcel(parcel, 0);
        }
    }
}
