/*
 * Immutable description of one camera, holding its id, lens position, orientation and mirroring
 * flag, with equality, hashing and text built from all four fields.
 */
package au.com.lanvobex.humm;

public final class CameraCharacteristics {
    public final int cameraId;
    public final LensPosition lensPosition;
    public final Orientation cameraOrientation;
    public final boolean mirrored;

    public CameraCharacteristics(int cameraId, LensPosition lensPosition, Orientation orientation, boolean mirrored) {
        this.cameraId = cameraId;
        this.lensPosition = lensPosition;
        cameraOrientation = orientation;
        this.mirrored = mirrored;
    }

    @Override
    public boolean equals(Object obj) {
        if (this != obj) {
            if (obj instanceof CameraCharacteristics) {
                CameraCharacteristics characteristics = (CameraCharacteristics)obj;
                // Two objects are equal only when all four fields match; the object fields may be
                // null on both sides.
                return cameraId == characteristics.cameraId &&
                        Intrinsics.areEqual(lensPosition,characteristics.lensPosition) &&
                        Intrinsics.areEqual(cameraOrientation, characteristics.cameraOrientation) && mirrored == characteristics.mirrored;
            }
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Each field is folded in with factor 31. Example: id 1, both object fields null, mirrored
        // true: ((1*31+0)*31+0)*31+1 = 29792.
        int result = cameraId;
        result = result * 31 + (lensPosition != null ? lensPosition.hashCode() : 0);
        result = result * 31 + (cameraOrientation != null ? cameraOrientation.hashCode() : 0);
        int hashCode = this.mirrored ? 1 : 0;
        return result * 31 + hashCode;
    }

    @Override
    public String toString() {
        StringBuilder builderOf = StringBuilders.builderOf("Characteristics(cameraId=");
        builderOf.append(cameraId);
        builderOf.append(", lensPosition=");
        builderOf.append(lensPosition);
        builderOf.append(", cameraOrientation=");
        builderOf.append(cameraOrientation);
        builderOf.append(", isMirrored=");
        // The output reads as "Characteristics(cameraId=1, lensPosition=...,
        // cameraOrientation=..., isMirrored=true)".
        return StringBuilders.appendBooleanAndBuild(builderOf, mirrored, ")");
    }
}
