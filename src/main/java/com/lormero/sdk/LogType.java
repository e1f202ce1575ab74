/*
 * Log categories passed to a GIBLogsHandler, ordered from most to least severe.
 */
package com.lormero.sdk;

import androidx.annotation.Keep;

@Keep
public enum LogType {
    ERROR,
    WARN,
    INFO,
    VERBOSE
}
