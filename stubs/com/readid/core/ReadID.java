// Stand-in for the ReadID SDK entry point (a licensed, device-bound NFC chip-reading SDK that can't be had): createIntent
// starts the SDK's read screen (NFCActivity, the stand-in that plays the NFC reader and the chip put to it), which leaves
// its result and errors here for getResult and getErrors, as the SDK does.
package com.readid.core;

import android.content.Context;
import android.content.Intent;

import com.readid.core.configuration.Configuration;
import com.readid.core.configuration.NFCConfiguration;
import com.readid.core.results.ErrorCode;
import com.readid.nfc.activities.NFCActivity;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

public final class ReadID {
    static Object result;
    static final Map<ErrorCode, String> errors = new LinkedHashMap<>();

    private ReadID() {
    }

    public static Intent createIntent(Context context, Configuration configuration, Object uiConfiguration, NFCConfiguration nfcConfiguration) {
        return new Intent(context, NFCActivity.class)
                .putExtra(NFCActivity.EXTRA_CONFIGURATION, configuration)
                .putExtra(NFCActivity.EXTRA_NFC_CONFIGURATION, nfcConfiguration);
    }

    /** What the last read left: its result when it is of that type. */
    public static <T> T getResult(Class<T> type, Intent data) {
        return type.isInstance(result) ? type.cast(result) : null;
    }

    public static Map<ErrorCode, String> getErrors() {
        return Collections.unmodifiableMap(errors);
    }

    public static void clearAllData() {
        result = null;
        errors.clear();
    }

    /** NFCActivity's answer: the read's result, or the error it ended with. */
    public static void finishRead(Object readResult, ErrorCode error, String message) {
        clearAllData();
        result = readResult;
        if (error != null) {
            errors.put(error, message);
        }
    }
}
