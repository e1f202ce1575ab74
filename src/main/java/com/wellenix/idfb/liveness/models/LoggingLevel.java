/*
 * Four logging levels ordered from Debug to Error, each with an int value 0 to 3 that equals its
 * ordinal; nothing here maps a value back to a level.
 */
package com.wellenix.idfb.liveness.models;

import kotlin.jvm.internal.DefaultConstructorMarker;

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
        new Companion((DefaultConstructorMarker) null);
    }

    public static final class Companion {

        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
