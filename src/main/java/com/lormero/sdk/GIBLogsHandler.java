/*
 * Callback contract for receiving each SDK log entry as its type, tag and message text.
 */
package com.lormero.sdk;

import androidx.annotation.Keep;

@Keep
public interface GIBLogsHandler {
    void handle(LogType logType, String tag, String msg);
}
