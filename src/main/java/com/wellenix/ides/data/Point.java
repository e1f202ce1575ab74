/*
 * An immutable integer pair that can travel both as a Parcelable and through Java serialization.
 * writeToParcel writes x and then y, and CREATOR reads them back in that same order. equals and
 * hashCode both use both coordinates, so equal points hash alike.
 */
package com.wellenix.ides.data;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * One corner of a Region, in image pixels.
 */
public final class Point implements Parcelable, Serializable {

    private final int x;

    private final int y;

    public Point(int x, int y) {
        this.x = x;
        this.y = y;
    }

    public final int getX() {
        return x;
    }

    public final int getY() {
        return y;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        parcel.writeInt(x);
        parcel.writeInt(y);
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final boolean equals(Object other) {
        return other instanceof Point && ((Point) other).x == x && ((Point) other).y == y;
    }

    @Override
    public final int hashCode() {
        // For example, (1, 2) hashes to 33, and so does (0, 33). Such collisions are harmless,
        // because equals compares both fields.
        return 31 * x + y;
    }

    public static final Parcelable.Creator<Point> CREATOR = new Parcelable.Creator<Point>() {
        @Override
        public Point createFromParcel(Parcel parcel) {
            // Java evaluates arguments left to right, so the first readInt becomes x and the
            // second becomes y.
            return new Point(parcel.readInt(), parcel.readInt());
        }

        @Override
        public Point[] newArray(int size) {
            return new Point[size];
        }
    };
}
