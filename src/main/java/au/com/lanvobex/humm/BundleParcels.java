package au.com.lanvobex.humm;

import android.os.Bundle;
import android.os.Parcel;

/**
 * Writes an optional Bundle into a binder call's parcel: 0 for none, else 1 and the bundle.
 */
public final class BundleParcels {

    private BundleParcels() {
    }

    public static void writeBundle(Parcel parcel, Bundle bundle) {
        if (bundle == null) {
            parcel.writeInt(0);
        } else {
            parcel.writeInt(1);
            bundle.writeToParcel(parcel, 0);
        }
    }
}
