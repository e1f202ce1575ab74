// Stand-in for the ReadID SDK entry point (a licensed, device-bound NFC chip-reading SDK that can't be had): no licence and no NFC module here, so it refuses to start a read and holds no results.
package com.readid.core;

import android.content.Context;
import android.content.Intent;

import com.readid.core.configuration.Configuration;
import com.readid.core.configuration.NFCConfiguration;
import com.readid.core.results.ErrorCode;

import java.util.Collections;
import java.util.Map;

public final class ReadID {

    private ReadID() {
    }

    /** Refuses: the licensed ReadID NFC module is not part of this build. */
    public static Intent createIntent(Context context, Configuration configuration, Object uiConfiguration, NFCConfiguration nfcConfiguration) {
        throw new UnsupportedOperationException("ReadID is not licensed in this build: NFC chip reading is unavailable");
    }

    /** No read ever ran, so there is no result. */
    public static <T> T getResult(Class<T> type, Intent data) {
        return null;
    }

    public static Map<ErrorCode, String> getErrors() {
        return Collections.emptyMap();
    }

    public static void clearAllData() {
    }
}
