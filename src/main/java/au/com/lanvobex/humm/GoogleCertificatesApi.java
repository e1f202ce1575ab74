package au.com.lanvobex.humm;

import android.os.IInterface;
import android.os.RemoteException;

import com.google.android.gms.dynamic.IObjectWrapper;

/**
 * The Play services interface that checks whether an app's signing certificate is a Google one
 * (com.google.android.gms.common.internal.IGoogleCertificatesApi).
 */
public interface GoogleCertificatesApi extends IInterface {
    boolean checkCertificate(CertificateRequest request, IObjectWrapper handle) throws RemoteException;
}
