package au.com.lanvobex.humm;

import android.os.Parcelable;

/**
 * The certificate query a GoogleCertificatesApi is asked, sent as a parcel.
 */
public interface CertificateRequest extends Parcelable {
}
