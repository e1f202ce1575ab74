// Stand-in for ReadID's document types (licensed NFC SDK that can't be had).
package com.readid.core.configuration;

public enum DocumentType {
    PASSPORT,
    VISA,
    ID_CARD,
    DRIVERS_LICENSE
}
