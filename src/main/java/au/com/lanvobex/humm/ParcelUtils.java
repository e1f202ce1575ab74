package au.com.lanvobex.humm;

import android.os.IInterface;
import android.os.Parcel;

/**
 * Helpers for the binder proxies of this package: the default write flags, and writing an
 * interface as its binder (null stays null).
 */
public final class ParcelUtils {
    public static final int DEFAULT_FLAGS = 0;

    private ParcelUtils() {
    }

    public static void writeBinder(Parcel parcel, IInterface value) {
        parcel.writeStrongBinder(value == null ? null : value.asBinder());
    }
}
