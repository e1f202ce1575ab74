package com.renvovo.idscan.bento.enterprice.utils

/**
 * The server's HighLevelResult of an entry. IdScanController maps the declaration order
 * (0 expired, 1 not accepted, 2 not supported, 4 referred) to analytics events.
 */
enum class HighLevelResultEnum(val value: String) {
    EXPIRED("Expired"),
    NOT_ACCEPTED("NotAccepted"),
    NOT_SUPPORTED("NotSupported"),
    PASSED("Passed"),
    REFERRED("Referred"),
    UNDEFINED("Undefined");

    companion object {
        /** Any value not listed, including null, is UNDEFINED. */
        @JvmStatic
        fun fromValue(value: String?): HighLevelResultEnum =
            values().firstOrNull { it.value.equals(value, ignoreCase = true) } ?: UNDEFINED
    }
}
