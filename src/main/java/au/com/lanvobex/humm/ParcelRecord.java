package au.com.lanvobex.humm;

import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;

/**
 * The answer to an account resolution, as StatusParcelable carries it: the binder of the account
 * accessor, the connection result, and whether the account is saved as default and came from
 * cross-client auth. Parcelled as fields 1 to 5 (ParcelCreator2 reads them back).
 */
public final class ParcelRecord extends AbstractSafeParcelable {
    public static final Parcelable.Creator<ParcelRecord> CREATOR = new ParcelCreator2();

    public final int version;
    public final IBinder accessor;
    public final ConnectionResult connectionResult;
    public final boolean saveDefaultAccount;
    public final boolean fromCrossClientAuth;

    public ParcelRecord(int version, IBinder accessor, ConnectionResult connectionResult, boolean saveDefaultAccount, boolean fromCrossClientAuth) {
        this.version = version;
        this.accessor = accessor;
        this.connectionResult = connectionResult;
        this.saveDefaultAccount = saveDefaultAccount;
        this.fromCrossClientAuth = fromCrossClientAuth;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        int headerStart = ButtonUtils.beginObjectHeader(parcel, 20293);
        ButtonUtils.writeHeader(parcel, 1, 4);
        parcel.writeInt(version);
        if (accessor != null) {
            int start = ButtonUtils.beginVariableData(parcel, 2);
            parcel.writeStrongBinder(accessor);
            ButtonUtils.finishVariableData(parcel, start);
        }
        ButtonUtils.writeParcelable(parcel, 3, connectionResult, flags, false);
        ButtonUtils.writeHeader(parcel, 4, 4);
        parcel.writeInt(saveDefaultAccount ? 1 : 0);
        ButtonUtils.writeHeader(parcel, 5, 4);
        parcel.writeInt(fromCrossClientAuth ? 1 : 0);
        ButtonUtils.finishObjectHeader(parcel, headerStart);
    }
}
