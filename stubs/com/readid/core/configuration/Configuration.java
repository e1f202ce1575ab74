// Stand-in for ReadID's session configuration (licensed NFC SDK that can't be had): holds what NfcFlowHandler sets.
package com.readid.core.configuration;

public class Configuration {
    private String baseUrl;
    private String accessKey;
    private DateFormat dateFormat;
    private boolean pinningEnabled = true;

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
