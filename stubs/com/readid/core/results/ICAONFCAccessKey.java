// Stand-in for ReadID's ICAO chip access key (licensed NFC SDK that can't be had): document number, birth and expiry dates (YYMMDD) and type.
package com.readid.core.results;

import com.readid.core.configuration.DocumentType;

public class ICAONFCAccessKey implements java.io.Serializable {
    public final String documentNumber;
    public final String dateOfBirth;
    public final String dateOfExpiry;
    public final DocumentType documentType;

    public ICAONFCAccessKey(String documentNumber, String dateOfBirth, String dateOfExpiry, DocumentType documentType) {
        this.documentNumber = documentNumber;
        this.dateOfBirth = dateOfBirth;
        this.dateOfExpiry = dateOfExpiry;
        this.documentType = documentType;
    }
}
