// Stand-in for ReadID's error codes (licensed NFC SDK that can't be had): the codes NfcFlowHandler maps.
package com.readid.core.results;

public enum ErrorCode {
    DOCUMENT_EXPIRED,
    CONNECTION_ERROR,
    SERVER_ERROR,
    AUTHORIZATION_ERROR,
    SESSION_EXPIRED,
    BACKGROUND_TIMEOUT,
    CANCELED,
    UNKNOWN_ERROR,
    NFC_ACCESS_CONTROL_ERROR,
    PASSIVE_AUTHENTICATION_ERROR,
    CLONE_DETECTION_ERROR,
    NFC_ERROR,
    NOT_SUPPORTED_DOCUMENT,
    NO_CHIP,
    UNKNOWN_DOCUMENT
}
