package au.com.lanvobex.humm;

/**
 * Scanner SDK settings held by Logger.configuration, filled from the asset mjcsconfig.properties
 * by RegisterScannerCoroutine.
 */
public final class Configuration2 {
    public boolean apiLogoShow;
    public boolean apiMode;
    public boolean overrideDocumentScannerCancel;
    /** Camera logging (CustomerJourneyActivity). */
    public boolean enabled;
    /** Leave the scanner without the exit dialog (DocumentScannerActivity). */
    public boolean silentExit;
    /** Camera settings the scanner screen passes to its camera (DocumentScannerActivity); none by default. */
    public java.util.Map<String, String> scannerSetting = new java.util.HashMap<>();
    /** Log level handed to the camera (LivenessFragment). */
    public int logLevel;
}
