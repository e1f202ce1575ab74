package com.wellenix.idfb.liveness.models;

import au.com.lanvobex.humm.cp2;

/**
 * value rises from Debug (0) to Error (3).
 */
public enum LoggingLevel {
    Debug(0),
    Info(1),
    Warning(2),
    Error(3);

    public final int value;

    private LoggingLevel(int value) {
        this.value = value;
    }

    static {
        new Companion((cp2) null);
    }

    public static final class Companion {

        private Companion() {
        }

        public Companion(cp2 marker) {
            this();
        }
    }
}
