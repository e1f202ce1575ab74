/*
 * Holds a four-corner quadrilateral of Points and turns it into Android rectangle types, and it
 * can be passed between processes as a Parcelable or through Java serialization. The constructor
 * and each setter reject a null corner. getRect, getRectF and getRegion all build on the same two
 * corners, so changing how getRect picks its bounds changes all three. writeToParcel and
 * RegionCreator both use the corner order topLeft, topRight, bottomRight, bottomLeft, and the two
 * must stay in step. equals and hashCode cover all four corners.
 */
package com.wellenix.ides.data;

import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

import au.com.lanvobex.humm.Intrinsics;

import java.io.Serializable;
import java.util.Objects;

@Keep
public final class Region implements Parcelable, Serializable {

    private Point topLeft;

    private Point topRight;

    private Point bottomRight;

    private Point bottomLeft;

    @Keep
    public Region(Point topLeft, Point topRight, Point bottomRight, Point bottomLeft) {
        // A null corner ends in an exception: the helper is called with the parameter name, and
        // the following throw null raises a NullPointerException if the helper ever returns.
        if (topLeft == null) {
            Intrinsics.throwParameterIsNullException("topLeft");
            throw null;
        } else if (topRight == null) {
            Intrinsics.throwParameterIsNullException("topRight");
            throw null;
        } else if (bottomRight == null) {
            Intrinsics.throwParameterIsNullException("bottomRight");
            throw null;
        } else if (bottomLeft == null) {
            Intrinsics.throwParameterIsNullException("bottomLeft");
            throw null;
        } else {
            this.topLeft = topLeft;
            this.topRight = topRight;
            this.bottomRight = bottomRight;
            this.bottomLeft = bottomLeft;
        }
    }

    /**
     * Builds axis-aligned bounds from topLeft and bottomRight only; topRight and bottomLeft are
     * not read, so a tilted quadrilateral becomes the box spanned by those two corners. Example:
     * topLeft (10, 20) and bottomRight (110, 220) give Rect(10, 20, 110, 220), which is 100 wide
     * and 200 high. The Rect is not sorted here, so a bottomRight left of or above topLeft gives a
     * negative width or height.
     */
    public final Rect getRect() {
        int left = this.topLeft.getX();
        int top = this.topLeft.getY();
        int right = this.bottomRight.getX();
        int bottom = this.bottomRight.getY();
        return new Rect(left, top, right, bottom);
    }

    /**
     * Converts the same integer bounds to floats, so the values stay whole numbers.
     */
    public final RectF getRectF() {
        return new RectF(this.getRect());
    }

    /**
     * The graphics Region covers exactly that one rectangle.
     */
    public final android.graphics.Region getRegion() {
        return new android.graphics.Region(this.getRect());
    }

    @Keep
    public final Point getTopLeft() {
        return topLeft;
    }

    @Keep
    public final Point getTopRight() {
        return topRight;
    }

    @Keep
    public final Point getBottomRight() {
        return bottomRight;
    }

    @Keep
    public final Point getBottomLeft() {
        return bottomLeft;
    }

    /**
     * The setters keep the constructor's non-null rule, but on failure they report a generic
     * placeholder instead of the parameter name.
     */
    public final void setTopLeft(Point topLeft) {
        if (topLeft == null) {
            Intrinsics.throwParameterIsNullException("<set-?>");
            throw null;
        } else {
            this.topLeft = topLeft;
        }
    }

    public final void setTopRight(Point topRight) {
        if (topRight == null) {
            Intrinsics.throwParameterIsNullException("<set-?>");
            throw null;
        } else {
            this.topRight = topRight;
        }
    }

    public final void setBottomRight(Point bottomRight) {
        if (bottomRight == null) {
            Intrinsics.throwParameterIsNullException("<set-?>");
            throw null;
        } else {
            this.bottomRight = bottomRight;
        }
    }

    public final void setBottomLeft(Point bottomLeft) {
        if (bottomLeft == null) {
            Intrinsics.throwParameterIsNullException("<set-?>");
            throw null;
        } else {
            this.bottomLeft = bottomLeft;
        }
    }

    /**
     * Writes the four corners in the fixed order that RegionCreator reads them back, passing flags
     * through to each Point.
     */
    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        if (parcel == null) {
            Intrinsics.throwParameterIsNullException("parcel");
            throw null;
        } else {
            parcel.writeParcelable(topLeft, flags);
            parcel.writeParcelable(topRight, flags);
            parcel.writeParcelable(bottomRight, flags);
            parcel.writeParcelable(bottomLeft, flags);
        }
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof Region)) {
            return false;
        } else {
            Region region = (Region) other;
            // True only when all four corners match, including the two that getRect ignores, so
            // two regions with the same Rect can still be unequal.
            return !Intrinsics.areEqual(topLeft, region.topLeft) || !Intrinsics.areEqual(topRight, region.topRight) || !Intrinsics.areEqual(bottomRight, region.bottomRight) || !Intrinsics.areEqual(bottomLeft, region.bottomLeft) ? false : true;
        }
    }

    @Override
    public final int hashCode() {
        // Hashes the same four corners in the same order as equals, so equal regions get equal
        // hashes.
        return Objects.hash(topLeft, topRight, bottomRight, bottomLeft);
    }

    public static final class RegionCreator implements Parcelable.Creator {

        @Override
        public final Object createFromParcel(Parcel parcel) {
            if (parcel == null) {
                Intrinsics.throwParameterIsNullException("in");
                throw null;
            } else {
                // Java evaluates arguments left to right, so each readParcelable call takes the
                // next corner in writeToParcel's order. A null read ends in the constructor's null
                // check.
                return new Region((Point) parcel.readParcelable(Region.class.getClassLoader()), (Point) parcel.readParcelable(Region.class.getClassLoader()), (Point) parcel.readParcelable(Region.class.getClassLoader()), (Point) parcel.readParcelable(Region.class.getClassLoader()));
            }
        }

        @Override
        public final Object[] newArray(int size) {
            return new Region[size];
        }
    }


    /**
     * Android looks up this field by the name CREATOR to rebuild Regions from a Parcel.
     */
    public static final Parcelable.Creator CREATOR = new RegionCreator();

}
