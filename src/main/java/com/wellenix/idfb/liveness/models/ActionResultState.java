/*
 * Records one performed action: which action, its result, an elapsed time value and an optional
 * image, and moves it through a Parcel. The action and result travel as their integer codes and
 * are rebuilt with the enum companions, so an unknown code reads back as NoAction or Undefined
 * instead of failing. The fields are public and mutable, and equals and hashCode read them on
 * every call. Changing a field of a state held in a hash-based collection therefore changes its
 * hash.
 */
package com.wellenix.idfb.liveness.models;

import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;

import kotlin.jvm.internal.DefaultConstructorMarker;
import au.com.lanvobex.humm.Intrinsics;

public final class ActionResultState implements Parcelable {
    public Action action;
    public ActionResult resultEvent;
    public int timeSinceStart;
    public Bitmap actionImage;

    public static final Parcelable.Creator<ActionResultState> CREATOR = new ActionResultState.Creator();

    static {
        new Companion((DefaultConstructorMarker) null);
    }

    /**
     * Nothing is null-checked here, but writeToParcel reads action.code and resultEvent.code, so
     * both must be set before parcelling.
     */
    public ActionResultState(Action action, ActionResult resultEvent, int timeSinceStart, Bitmap actionImage) {
        this.action = action;
        this.resultEvent = resultEvent;
        this.timeSinceStart = timeSinceStart;
        this.actionImage = actionImage;
    }

    public static final class Companion {

        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }

    public static final class Creator implements Parcelable.Creator<ActionResultState> {

        @Override
        public ActionResultState createFromParcel(Parcel source) {
            if (source == null) {
                Intrinsics.throwParameterIsNullException("source");
                throw null;
            } else {
                // Arguments are evaluated left to right, so the reads take the action code, result
                // code, time and bitmap in exactly the order writeToParcel wrote them.
                return new ActionResultState(Action.companion.fromCode(source.readInt()), ActionResult.companion.fromCode(source.readInt()), source.readInt(), (Bitmap) source.readParcelable(Bitmap.class.getClassLoader()));
            }
        }

        @Override
        public ActionResultState[] newArray(int size) {
            return new ActionResultState[size];
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        if (dest == null) {
            Intrinsics.throwParameterIsNullException("dest");
            throw null;
        } else {
            dest.writeInt(this.action.code);
            dest.writeInt(this.resultEvent.code);
            dest.writeInt(this.timeSinceStart);
            // The bitmap is written with flags 0, not the flags passed in; a null bitmap is
            // allowed and reads back as null.
            dest.writeParcelable(this.actionImage, 0);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String toString() {
        return "ActionResultState(action=" + this.action + ", resultEvent=" + this.resultEvent + ", timeSinceStart=" + this.timeSinceStart + ", actionImage=" + this.actionImage + ")";
    }

    @Override
    public int hashCode() {
        Action action = this.action;
        // Standard 31-multiplier fold over the four fields in declaration order, with a null field
        // counting as 0: ((h(action) * 31 + h(result)) * 31 + time) * 31 + h(image).
        int hash = (action != null ? action.hashCode() : 0) * 31;
        ActionResult resultEvent = this.resultEvent;
        hash = ((hash + (resultEvent != null ? resultEvent.hashCode() : 0)) * 31 + this.timeSinceStart) * 31;
        Bitmap actionImage = this.actionImage;
        return hash + (actionImage != null ? actionImage.hashCode() : 0);
    }

    @Override
    public boolean equals(Object other) {
        if (this != other) {
            if (other instanceof ActionResultState) {
                ActionResultState state = (ActionResultState)other;
                if (Intrinsics.areEqual(this.action, state.action) && Intrinsics.areEqual(this.resultEvent, state.resultEvent) && this.timeSinceStart == state.timeSinceStart && Intrinsics.areEqual(this.actionImage, state.actionImage)) {
                    return true;
                }
            }

            return false;
        } else {
            return true;
        }
    }
}
