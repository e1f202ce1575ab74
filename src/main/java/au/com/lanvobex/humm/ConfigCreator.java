/*
 * Parcelable creator that rebuilds Timestamp objects from a Parcel and allocates Timestamp arrays,
 * whose slots start null.
 */
package au.com.lanvobex.humm;

import android.os.Parcel;
import android.os.Parcelable;

public final class ConfigCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        return new Timestamp(parcel);
    }

    @Override
    public final Object[] newArray(int size) {
        return new Timestamp[size];
    }
}
