// Stand-in for ReadID's session configuration (licensed NFC SDK that can't be had): holds what NfcFlowHandler sets; the
// NFC read (NFCActivity) sends the chip's data to baseUrl with the access key.
package com.readid.core.configuration;

public class Configuration implements java.io.Serializable {
    String baseUrl;
    String accessKey;
    private DateFormat dateFormat;
    private boolean pinningEnabled = true;

    public String getBaseUrl() {
        return baseUrl;
    }

    public String getAccessKey() {
        return accessKey;
    }

    public void setBaseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    public void setAccessKey(String accessKey) {
        this.accessKey = accessKey;
    }

    public void setDateFormat(DateFormat dateFormat) {
        this.dateFormat = dateFormat;
    }

    public void setPinningEnabled(boolean pinningEnabled) {
        this.pinningEnabled = pinningEnabled;
    }
}
