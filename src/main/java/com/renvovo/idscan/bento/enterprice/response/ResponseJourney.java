/*
 * Carries the journey's person entry id, filled by Gson from the "PersonEntryId" key, and moves it
 * through a Parcel so it can travel in an Intent. The Parcel constructor reads exactly the one
 * string that writeToParcel writes. Any new field must be written and read in the same order.
 */
package com.renvovo.idscan.bento.enterprice.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The finished journey as the ID-scan server returns it; CustomerJourneyActivity hands it on whole
 * in its result broadcast.
 */
public final class ResponseJourney implements Parcelable {

    @SerializedName("PersonEntryId")
    @Expose
    private String personEntryId;

    /**
     * Gson can build instances through this no-argument constructor.
     */
    public ResponseJourney() {
    }

    private ResponseJourney(Parcel parcel) {
        this.personEntryId = parcel.readString();
    }

    public final String getPersonEntryId() {
        return personEntryId;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(personEntryId);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android looks this field up by the name CREATOR to unparcel the class. Renaming or removing
     * it breaks unparcelling.
     */
    public static final Parcelable.Creator<ResponseJourney> CREATOR = new Parcelable.Creator<ResponseJourney>() {
        @Override
        public ResponseJourney createFromParcel(Parcel parcel) {
            return new ResponseJourney(parcel);
        }

        @Override
        public ResponseJourney[] newArray(int size) {
            return new ResponseJourney[size];
        }
    };
}
