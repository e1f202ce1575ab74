/*
 * Models one name/value pair with an identifier that can be passed between Android components as a
 * Parcelable and serialized by Gson through its three @Expose fields. The name/value constructor
 * checks both arguments and assigns a random UUID string as the identifier, while the no-argument
 * and mask constructors allow null fields. Parcel round trips go through writeToParcel and the
 * CREATOR, which rebuilds an entry through the marker constructor and the private Parcel
 * constructor, so both sides must keep the id, name, value order. The string constants supply key
 * names for entries.
 */
package com.renvovo.idscan.bento.enterprice;

import android.os.Parcel;
import android.os.Parcelable;

import kotlin.jvm.internal.DefaultConstructorMarker;
import au.com.lanvobex.humm.Intrinsics;

import com.google.gson.annotations.Expose;

import java.util.UUID;

public final class AdditionalDataEntry implements Parcelable {
    public static final Companion Companion = new Companion(null);
    /**
     * These keys are plain text for an entry's name field, and RequestSend adds entries keyed with
     * the same text as BRANCH_CODE and PLATFORM.
     */
    public static final String CUSTOMER_NUMBER = "CustomerNumber";
    public static final String BRANCH_CODE = "BranchCode";
    public static final String PLATFORM = "Platform";
    public static final String USER_NAME = "UserName";
    public static final String SDK_VERSION = "SdkVersion";
    /**
     * Rebuilds entries from a Parcel. A null parcel is rejected by calling the helper with the
     * name "in", and if the helper returns, throw null raises a NullPointerException.
     */
    public static final Parcelable.Creator<AdditionalDataEntry> CREATOR = new Parcelable.Creator() {
        @Override
        public Object createFromParcel(Parcel parcel) {
            if (parcel != null) {
                return new AdditionalDataEntry(parcel, null);
            }
            Intrinsics.throwParameterIsNullException("in");
            throw null;
        }

        @Override
        public Object[] newArray(int size) {
            return new AdditionalDataEntry[size];
        }

    };
    @Expose
    private String additionalDataId;
    @Expose
    private String name;
    @Expose
    private String value;

    /**
     * The marker argument is ignored, and the call just forwards to the private Parcel
     * constructor.
     */
    public AdditionalDataEntry(Parcel parcel, DefaultConstructorMarker constructorMarker) {
        this(parcel);
    }

    /**
     * описывать содержимое любых специальных объектов, включенных в сообщение
     * возвращаємий результат: битовый шаблон, представляющий набор специальных типов объектов
     **/
    @Override
    public int describeContents() {
        // Zero, since the parcel holds only strings and no file descriptors.
        return 0;
    }

    public final String getAdditionalDataId() {
        return this.additionalDataId;
    }

    public final String getName() {
        return this.name;
    }

    public final String getValue() {
        return this.value;
    }

    public final void setAdditionalDataId(String additionalDataId) {
        this.additionalDataId = additionalDataId;
    }

    public final void setName(String name) {
        this.name = name;
    }

    public final void setValue(String value) {
        this.value = value;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // Writes id, name and value in the same order the Parcel constructor reads them, so
        // reordering either side would swap fields on restore.
        if (parcel != null) {
            parcel.writeString(this.additionalDataId);
            parcel.writeString(this.name);
            parcel.writeString(this.value);
            return;
        }
        Intrinsics.throwParameterIsNullException("dest");
        throw null;
    }

    public AdditionalDataEntry(String additionalDataId, String name, String value) {
        this.additionalDataId = additionalDataId;
        this.name = name;
        this.value = value;
    }

    /**
     * Each set bit in mask replaces the matching argument with null: 1 for id, 2 for name, 4 for
     * value. A mask of 7 gives an all-null entry.
     */
    public AdditionalDataEntry(String additionalDataId, String name, String value, int mask, DefaultConstructorMarker constructorMarker) {
        this((mask & 1) != 0 ? null : additionalDataId, (mask & 2) != 0 ? null : name, (mask & 4) != 0 ? null : value);
    }

    public AdditionalDataEntry(String name, String value) {
        // Starts from an all-null entry, so nothing is assigned until both arguments pass the null
        // checks.
        this(null, null, null, 7, null);
        if (name == null) {
            Intrinsics.throwParameterIsNullException("name");
            throw null;
        } else if (value == null) {
            Intrinsics.throwParameterIsNullException("value");
            throw null;
        } else {
            // Each call makes a new random id, so two entries with the same name and value still
            // differ in additionalDataId.
            this.additionalDataId = UUID.randomUUID().toString();
            this.name = name;
            this.value = value;
        }
    }

    private AdditionalDataEntry(Parcel parcel) {
        // Mask 7 clears all three fields before they are read back from the parcel.
        this((String) null, (String) null, (String) null, 7, (DefaultConstructorMarker) null);
        this.additionalDataId = parcel.readString();
        this.name = parcel.readString();
        this.value = parcel.readString();
    }

    public AdditionalDataEntry() {
        // All three fields stay null, including the id, unlike the name/value constructor.
        this(null, null, null, 7, null);
    }

    public static final class Companion {
        /**
         * Holds no state, and the marker argument is ignored.
         */
        public Companion(DefaultConstructorMarker constructorMarker) {
        }
    }
}
