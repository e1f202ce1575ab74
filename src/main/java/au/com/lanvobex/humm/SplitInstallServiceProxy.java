/*
 * Client-side binder proxy for a remote split-install service. Each method writes its arguments
 * into a parcel from createParcel in a fixed order and sends it with transact under a fixed code:
 * 2 for startInstall and 4 for cancelInstall. That write order and those codes must match what the
 * service reads. The callback is written as a strong binder, so it must also be an IBinder, or the
 * cast throws.
 */
package au.com.lanvobex.humm;

import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.List;

public final class SplitInstallServiceProxy extends BinderProxy implements SplitInstallService {

    public SplitInstallServiceProxy(IBinder iBinder) {
        super(iBinder, "com.google.android.play.core.splitinstall.protocol.ISplitInstallService");
    }

    @Override
    public final void startInstall(String packageName, List<Bundle> modules, Bundle extras, SplitInstallCallback callback) throws RemoteException {
        Parcel parcel = createParcel();
        parcel.writeString(packageName);
        parcel.writeTypedList(modules);
        BundleParcels.writeBundle(parcel, extras);
        parcel.writeStrongBinder((IBinder) callback);
        transact(2, parcel);
    }

    @Override
    public final void cancelInstall(String packageName, int sessionId, Bundle extras, SplitInstallCallback callback) throws RemoteException {
        Parcel parcel = createParcel();
        parcel.writeString(packageName);
        // cancelInstall sends a session id where startInstall sends the module bundle list. The
        // rest of the parcel layout is the same.
        parcel.writeInt(sessionId);
        BundleParcels.writeBundle(parcel, extras);
        parcel.writeStrongBinder((IBinder) callback);
        transact(4, parcel);
    }
}
