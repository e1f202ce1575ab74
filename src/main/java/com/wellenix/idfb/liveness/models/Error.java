/*
 * Carries an error as an integer code and a required message, and moves it through a Parcel as an
 * int followed by a string. equals and hashCode both use the two fields.
 */
package com.wellenix.idfb.liveness.models;

import android.os.Parcel;
import android.os.Parcelable;

import au.com.lanvobex.humm.Intrinsics;

public final class Error implements Parcelable {
    public final int code;
    public final String message;

    public static final Parcelable.Creator CREATOR = new Error.Creator();

    public Error(int code, String message) {
        // Only message is checked; any int code is accepted, including zero and negative values.
        if (message == null) {
            Intrinsics.throwParameterIsNullException("message");
            throw null;
        } else {
            this.code = code;
            this.message = message;
        }
    }

    public static final class Creator implements Parcelable.Creator {

        @Override
        public Object createFromParcel(Parcel parcel) {

            if (parcel == null) {
                Intrinsics.throwParameterIsNullException("in");
                throw null;
            } else {
                // The int has to be read before the string to match writeToParcel; a null string
                // read back ends in the constructor's null check.
                return new Error(parcel.readInt(), parcel.readString());
            }
        }

        @Override
        public Object[] newArray(int size) {
            return new Error[size];
        }
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {

        if (parcel == null) {
            Intrinsics.throwParameterIsNullException("parcel");
            throw null;
        } else {
            parcel.writeInt(this.code);
            parcel.writeString(this.message);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String toString() {
        return "Error(code=" + this.code + ", message=" + this.message + ")";
    }

    @Override
    public int hashCode() {
        // Example: code 2 with message "x" gives 2 * 31 + 120 = 182.
        int hash = this.code * 31;
        String message = this.message;
        return hash + (message != null ? message.hashCode() : 0);
    }

    @Override
    public boolean equals(Object other) {
        Error other2;
        // The same instance falls through to true, as does another Error whose code and message
        // both match; any other type returns false.
        if (this != other) {
            if (other instanceof Error) {
                other2 = (Error) other;
                if (this.code != other2.code || !Intrinsics.areEqual(this.message, other2.message)) {
                    return false;
                }
            } else {
                return false;
            }
        }


        return true;
    }
}
