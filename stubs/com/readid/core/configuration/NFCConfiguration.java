// Stand-in for ReadID's NFC read configuration (licensed NFC SDK that can't be had): holds what NfcFlowHandler sets.
package com.readid.core.configuration;

import com.readid.core.results.ICAONFCAccessKey;

public class NFCConfiguration implements java.io.Serializable {
    private ICAONFCAccessKey accessKey;
    private boolean showVerificationResult = true;
    private boolean showFaceImage = true;
    private boolean showSecurityResult = true;
    private NFCResultMode resultMode;

    public ICAONFCAccessKey getNFCAccessKey() {
        return accessKey;
    }

    public void setNFCAccessKey(ICAONFCAccessKey accessKey) {
        this.accessKey = accessKey;
    }

    public void setShowVerificationResultEnabled(boolean enabled) {
        this.showVerificationResult = enabled;
    }

    public void setShowFaceImageEnabled(boolean enabled) {
        this.showFaceImage = enabled;
    }

    public void setShowSecurityResultEnabled(boolean enabled) {
        this.showSecurityResult = enabled;
    }

    public void setNFCResultMode(NFCResultMode mode) {
        this.resultMode = mode;
    }
}
