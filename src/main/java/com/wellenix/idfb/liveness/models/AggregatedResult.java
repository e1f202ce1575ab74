/*
 * Bundles the final liveness result, a string b and the list of per-action states, and moves them
 * through a Parcel. The final result is parcelled by its enum name and read back with
 * Result.valueOf, followed by the string, then a count and that many ActionResultState entries.
 * The three-argument constructor rejects nulls. The mask constructor fills in defaults for
 * selected arguments and feeds the no-argument constructor.
 */
package com.wellenix.idfb.liveness.models;

import android.os.Parcel;
import android.os.Parcelable;

import au.com.lanvobex.humm.Intrinsics;

import java.util.ArrayList;
import java.util.List;

public final class AggregatedResult implements Parcelable {
    public Result finalResult;
    public String b;
    /**
     * Public and mutable; writeToParcel, copy, equals and hashCode read it when they are called.
     */
    public List<ActionResultState> actionResultState;

    public static final Parcelable.Creator CREATOR = new AggregatedResult.Creator();

    public AggregatedResult(Result finalResult, String b, List<ActionResultState> actionResultState) {
        if (finalResult == null) {
            Intrinsics.throwParameterIsNullException("finalResult");
            throw null;
        } else if (b == null) {
            Intrinsics.throwParameterIsNullException("b");
            throw null;
        } else if (actionResultState == null) {
            Intrinsics.throwParameterIsNullException("actionResultState");
            throw null;
        } else {
            this.finalResult = finalResult;
            this.b = b;
            this.actionResultState = actionResultState;
        }
    }

    public static final class Creator implements Parcelable.Creator<AggregatedResult> {

        @Override
        public AggregatedResult createFromParcel(Parcel parcel) {

            if (parcel == null) {
                Intrinsics.throwParameterIsNullException("in");
                throw null;
            } else {
                // valueOf needs an exact constant name: a name not in Result throws
                // IllegalArgumentException, and a null string throws NullPointerException.
                Result finalResult = Result.valueOf(parcel.readString());
                String b = parcel.readString();
                // This is the count written by writeToParcel; a negative count fails in the
                // ArrayList constructor before any element is read.
                int size = parcel.readInt();
                List<ActionResultState> list = new ArrayList<>(size);

                // Counts down from size, reading exactly as many states as were written;
                // readParcelable rebuilds each one through ActionResultState's CREATOR.
                for (int remaining = size; remaining != 0; --remaining) {
                    list.add((ActionResultState) parcel.readParcelable(AggregatedResult.class.getClassLoader()));
                }

                return new AggregatedResult(finalResult, b, list);
            }


        }


        @Override
        public AggregatedResult[] newArray(int size) {
            return new AggregatedResult[size];
        }
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        if (parcel == null) {
            Intrinsics.throwParameterIsNullException("parcel");
            throw null;
        } else {
            parcel.writeString(this.finalResult.name());
            parcel.writeString(this.b);
            List<ActionResultState> states = this.actionResultState;
            // The size has to come before the elements so the reader knows how many to take.
            parcel.writeInt(states.size());

            for (ActionResultState state : states) {
                parcel.writeParcelable((Parcelable) state, flags);
            }
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    // Each bit set in mask replaces the matching argument with its default.
    public AggregatedResult(Result result, String b, List list, int mask) {

        // Example: mask 5 (bits 1 and 4) keeps b but uses Result.Undefined and a new empty
        // ArrayList.
        this(
                (mask & 1) != 0 ? Result.Undefined : result,
                (mask & 2) != 0 ? "" : b,
                (mask & 4) != 0 ? (List) (new ArrayList()) : list
        );
    }

    public AggregatedResult() {
        // Mask 7 sets all three bits, giving Undefined, an empty string and an empty list; the
        // nulls passed here are never used.
        this(null, null, null, 7);
    }

    /** A copy with its own list of action states, as Liveness hands it to its client. */
    public AggregatedResult copy() {
        // finalResult and b are shared with the original, and only the list is new. Its elements
        // are the same ActionResultState objects, so changing a state's fields shows in both
        // results.
        return new AggregatedResult(finalResult, b, new ArrayList<>(actionResultState));
    }

    @Override
    public String toString() {
        return "AggregatedResult(finalResult=" + this.finalResult + ", b=" + this.b + ", actionResultState=" + this.actionResultState + ")";
    }

    @Override
    public int hashCode() {
        Result finalResult = this.finalResult;
        int hash = (finalResult != null ? finalResult.hashCode() : 0) * 31;
        String b = this.b;
        hash = (hash + (b != null ? b.hashCode() : 0)) * 31;
        List states = this.actionResultState;
        return hash + (states != null ? states.hashCode() : 0);
    }

    @Override
    public boolean equals(Object other) {
        if (this != other) {
            if (other instanceof AggregatedResult) {
                AggregatedResult result = (AggregatedResult) other;
                // The lists are compared with List.equals, so element order matters and each pair
                // of elements is compared with ActionResultState.equals.
                if (Intrinsics.areEqual(this.finalResult, result.finalResult) && Intrinsics.areEqual(this.b, result.b) && Intrinsics.areEqual(this.actionResultState, result.actionResultState)) {
                    return true;
                }
            }

            return false;
        } else {
            return true;
        }
    }


}
