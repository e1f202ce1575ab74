package au.com.lanvobex.humm;

import java.util.ArrayList;
import java.util.List;

/**
 * One signing certificate and the packages signed with it, as a PackageRegistry lists them for
 * the web page (WebViewTrx.nextCert).
 */
public class CertificateEntry {
    public final String hash;
    public final List<String> packages = new ArrayList<>();

    public CertificateEntry(String hash) {
        this.hash = hash;
    }
}
