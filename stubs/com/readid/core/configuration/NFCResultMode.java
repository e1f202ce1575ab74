// Stand-in for ReadID's NFC result screen mode (licensed NFC SDK that can't be had).
package com.readid.core.configuration;

public enum NFCResultMode {
    NONE
}
