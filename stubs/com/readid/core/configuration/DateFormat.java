// Stand-in for ReadID's date format setting (licensed NFC SDK that can't be had).
package com.readid.core.configuration;

public enum DateFormat {
    YYMMDD
}
