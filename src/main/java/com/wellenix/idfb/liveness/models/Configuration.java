/*
 * Holds thirteen tuning values for a liveness session and moves them through a Parcel field by
 * field. The plain constructor stores every value as given. The mask constructor replaces selected
 * arguments with built-in defaults, and the no-argument constructor calls it with every bit set.
 * The Parcel layout depends only on position: seven ints, two floats, one int, then three floats,
 * the same in writeToParcel and Creator. equals uses Float.compare and hashCode uses
 * floatToIntBits, so in both NaN equals NaN and 0.0 differs from -0.0, which keeps the two
 * consistent.
 */
package com.wellenix.idfb.liveness.models;

import android.os.Parcel;
import android.os.Parcelable;

import au.com.lanvobex.humm.Intrinsics;

public final class Configuration implements Parcelable {
    public int actionTimeout;
    public int numberOfActions;
    public int numberOfFaceImages;
    public int numberOfMaxFailures;
    public int frameRate;
    public int passFrames;
    public int jumpsAllowed;
    public float jumpsMaxXDiff;
    public float jumpsMaxYDiff;
    public int actionMinTime;
    public float sideAngle;
    public float upAngle;
    public float downAngle;

    public static final Parcelable.Creator CREATOR = new Configuration.Creator();

    /**
     * No range checks: zero, negative or NaN values are stored as given.
     */
    public Configuration(int actionTimeout, int numberOfActions, int numberOfFaceImages, int numberOfMaxFailures, int frameRate, int passFrames, int jumpsAllowed, float jumpsMaxXDiff, float jumpsMaxYDiff, int actionMinTime, float sideAngle, float upAngle, float downAngle) {

        this.actionTimeout = actionTimeout;
        this.numberOfActions = numberOfActions;
        this.numberOfFaceImages = numberOfFaceImages;
        this.numberOfMaxFailures = numberOfMaxFailures;
        this.frameRate = frameRate;
        this.passFrames = passFrames;
        this.jumpsAllowed = jumpsAllowed;
        this.jumpsMaxXDiff = jumpsMaxXDiff;
        this.jumpsMaxYDiff = jumpsMaxYDiff;
        this.actionMinTime = actionMinTime;
        this.sideAngle = sideAngle;
        this.upAngle = upAngle;
        this.downAngle = downAngle;
    }

    public static final class Creator implements Parcelable.Creator {

        @Override
        public Object createFromParcel(Parcel parcel) {
            if (parcel == null) {
                Intrinsics.throwParameterIsNullException("in");
                throw null;
            } else {
                // Arguments are evaluated left to right, and each read takes the next slot of the
                // Parcel. The sequence of readInt and readFloat calls must therefore mirror
                // writeToParcel exactly, or values land in the wrong fields.
                return new Configuration(parcel.readInt(), parcel.readInt(), parcel.readInt(), parcel.readInt(), parcel.readInt(), parcel.readInt(), parcel.readInt(), parcel.readFloat(), parcel.readFloat(), parcel.readInt(), parcel.readFloat(), parcel.readFloat(), parcel.readFloat());
            }
        }

        @Override
        public Object[] newArray(int size) {
            return new Configuration[size];
        }
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {

        if (parcel == null) {
            Intrinsics.throwParameterIsNullException("parcel");
            throw null;
        } else {
            // Each field is written in constructor-parameter order, which is the order Creator
            // reads them.
            parcel.writeInt(this.actionTimeout);
            parcel.writeInt(this.numberOfActions);
            parcel.writeInt(this.numberOfFaceImages);
            parcel.writeInt(this.numberOfMaxFailures);
            parcel.writeInt(this.frameRate);
            parcel.writeInt(this.passFrames);
            parcel.writeInt(this.jumpsAllowed);
            parcel.writeFloat(this.jumpsMaxXDiff);
            parcel.writeFloat(this.jumpsMaxYDiff);
            parcel.writeInt(this.actionMinTime);
            parcel.writeFloat(this.sideAngle);
            parcel.writeFloat(this.upAngle);
            parcel.writeFloat(this.downAngle);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    // Each bit set in mask replaces the matching argument with its default.
    public Configuration(int actionTimeout, int numberOfActions, int numberOfFaceImages, int numberOfMaxFailures, int frameRate, int passFrames, int jumpsAllowed, float jumpsMaxXDiff, float jumpsMaxYDiff, int actionMinTime, float sideAngle, float upAngle, float downAngle, int mask) {
        // Defaults per bit: 1 actionTimeout 8, 2 numberOfActions 3, 4 numberOfFaceImages 1, 8
        // numberOfMaxFailures 1, 16 frameRate 10, 32 passFrames 3, 64 jumpsAllowed -1, 128
        // jumpsMaxXDiff 14, 256 jumpsMaxYDiff 12, 512 actionMinTime 2, 1024 sideAngle 12, 2048
        // upAngle 10, 4096 downAngle 10. Example: mask 17 (bits 1 and 16) sets actionTimeout to 8
        // and frameRate to 10 and keeps the other eleven arguments.
        this((mask & 1) != 0 ? 8 : actionTimeout, (mask & 2) != 0 ? 3 : numberOfActions, (mask & 4) != 0 ? 1 : numberOfFaceImages, (mask & 8) != 0 ? 1 : numberOfMaxFailures, (mask & 16) != 0 ? 10 : frameRate, (mask & 32) != 0 ? 3 : passFrames, (mask & 64) != 0 ? -1 : jumpsAllowed, (mask & 128) != 0 ? 14.0F : jumpsMaxXDiff, (mask & 256) != 0 ? 12.0F : jumpsMaxYDiff, (mask & 512) != 0 ? 2 : actionMinTime, (mask & 1024) != 0 ? 12.0F : sideAngle, (mask & 2048) != 0 ? 10.0F : upAngle, (mask & 4096) != 0 ? 10.0F : downAngle);
    }

    public Configuration() {
        // 8191 is 2^13 - 1, which sets all thirteen bits, so every zero argument is replaced and
        // the object holds the full default set.
        this(0, 0, 0, 0, 0, 0, 0, 0.0F, 0.0F, 0, 0.0F, 0.0F, 0.0F, 8191);
    }

    @Override
    public String toString() {
        return "Configuration(actionTimeout=" + this.actionTimeout + ", numberOfActions=" + this.numberOfActions + ", numberOfFaceImages=" + this.numberOfFaceImages + ", numberOfMaxFailures=" + this.numberOfMaxFailures + ", frameRate=" + this.frameRate + ", passFrames=" + this.passFrames + ", jumpsAllowed=" + this.jumpsAllowed + ", jumpsMaxXDiff=" + this.jumpsMaxXDiff + ", jumpsMaxYDiff=" + this.jumpsMaxYDiff + ", actionMinTime=" + this.actionMinTime + ", sideAngle=" + this.sideAngle + ", upAngle=" + this.upAngle + ", downAngle=" + this.downAngle + ")";
    }

    @Override
    public int hashCode() {

        // Folds the seven leading ints with the 31 multiplier, then mixes in each float's bits and
        // the remaining int in field order; int overflow simply wraps.
        int hash = ((((((this.actionTimeout * 31 + this.numberOfActions) * 31 + this.numberOfFaceImages) * 31 + this.numberOfMaxFailures) * 31 + this.frameRate) * 31 + this.passFrames) * 31 + this.jumpsAllowed) * 31;
        hash = (Float.floatToIntBits(this.jumpsMaxXDiff) + hash) * 31;
        hash = ((Float.floatToIntBits(this.jumpsMaxYDiff) + hash) * 31 + this.actionMinTime) * 31;
        hash = (Float.floatToIntBits(this.sideAngle) + hash) * 31;
        hash = (Float.floatToIntBits(this.upAngle) + hash) * 31;
        return hash + Float.floatToIntBits(this.downAngle);
    }

    @Override
    public boolean equals(Object other) {
        if (this != other) {
            if (other instanceof Configuration) {
                Configuration configuration = (Configuration) other;
                if (this.actionTimeout == configuration.actionTimeout && this.numberOfActions == configuration.numberOfActions && this.numberOfFaceImages == configuration.numberOfFaceImages && this.numberOfMaxFailures == configuration.numberOfMaxFailures && this.frameRate == configuration.frameRate && this.passFrames == configuration.passFrames && this.jumpsAllowed == configuration.jumpsAllowed && Float.compare(this.jumpsMaxXDiff, configuration.jumpsMaxXDiff) == 0 && Float.compare(this.jumpsMaxYDiff, configuration.jumpsMaxYDiff) == 0 && this.actionMinTime == configuration.actionMinTime && Float.compare(this.sideAngle, configuration.sideAngle) == 0 && Float.compare(this.upAngle, configuration.upAngle) == 0 && Float.compare(this.downAngle, configuration.downAngle) == 0) {
                    return true;
                }
            }

            return false;
        } else {
            return true;
        }
    }

}
