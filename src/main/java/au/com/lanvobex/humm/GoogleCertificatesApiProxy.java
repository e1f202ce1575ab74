/*
 * Client-side binder proxy for the remote interface named in the constructor. checkCertificate
 * writes the request and an object wrapper into a parcel, sends it as transaction 5 and reads back
 * one int.
 */
package au.com.lanvobex.humm;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.dynamic.IObjectWrapper;

public final class GoogleCertificatesApiProxy extends RemoteProxy implements GoogleCertificatesApi {

    public GoogleCertificatesApiProxy(IBinder iBinder) {
        super(iBinder, "com.google.android.gms.common.internal.IGoogleCertificatesApi");
    }

    @Override
    public final boolean checkCertificate(CertificateRequest request, IObjectWrapper handle) throws RemoteException {
        Parcel obtainParcel = obtainParcel();
        int flags = ParcelUtils.DEFAULT_FLAGS;
        // marks the request as present before its contents
        obtainParcel.writeInt(1);
        request.writeToParcel(obtainParcel, 0);
        ParcelUtils.writeBinder(obtainParcel, handle);
        Parcel transact = transact(5, obtainParcel);
        // Any nonzero reply int means true; the reply parcel is recycled only after that int has
        // been read.
        boolean result = transact.readInt() != 0;
        transact.recycle();
        return result;
    }
}
