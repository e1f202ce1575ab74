/*
 * Abstract contract: given a peer certificate chain and hostname, return a certificate list or
 * throw SSLPeerUnverifiedException.
 */
package au.com.lanvobex.humm;

import java.security.cert.Certificate;
import java.util.List;

import javax.net.ssl.SSLPeerUnverifiedException;

public abstract class CertificateChecker {
    public abstract List<Certificate> verifyCertificateChain(List<Certificate> certs, String hostname) throws SSLPeerUnverifiedException;
}
