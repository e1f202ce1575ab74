package au.com.lanvobex.humm;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A batch of package events handed to the web page once (MobileSdkService.queueEvent, then
 * WebViewInterface.getTrx): signing certificates by hash, packages by name and removed packages
 * with their removal time.
 */
public class PackageRegistry {
    public final Map<String, CertificateEntry> certs = new LinkedHashMap<>();
    public final Map<String, OrigPackageInfo> packages = new LinkedHashMap<>();
    public final Map<String, Long> removedPackages = new LinkedHashMap<>();

    /**
     * Adds the other batch's entries; on equal keys the other batch's entry wins, and a package that
     * shows up again is no longer counted as removed.
     */
    public void merge(PackageRegistry other) {
        if (other == null) {
            return;
        }
        certs.putAll(other.certs);
        packages.putAll(other.packages);
        removedPackages.putAll(other.removedPackages);
        for (String name : other.packages.keySet()) {
            if (!other.removedPackages.containsKey(name)) {
                removedPackages.remove(name);
            }
        }
    }
}
