/*
 * Immutable pair of a point and the preview resolution it belongs to, compared, hashed and printed
 * by value. Either field may be null: hashCode counts a null field as 0, and toString prints it as
 * "null".
 */
package au.com.lanvobex.humm;

public final class FocalRequest {
    public final Point2 point;
    public final Resolution previewResolution;

    public FocalRequest(Point2 point, Resolution previewResolution) {
        super();
        this.point = point;
        this.previewResolution = previewResolution;
    }

    @Override
    public boolean equals(Object other) {
        // Same reference is equal at once; otherwise the other object must be a FocalRequest whose
        // point and preview resolution both match.
        if (this != other) {
            if (other instanceof FocalRequest) {
                FocalRequest request = (FocalRequest) other;
                if (Intrinsics.areEqual(this.point, request.point) && Intrinsics.areEqual(this.previewResolution, request.previewResolution)) {
                    return true;
                }
            }

            return false;
        } else {
            return true;
        }
    }

    @Override
    public int hashCode() {
        Point2 point = this.point;
        int resolutionHash = 0;
        int pointHash;
        if (point != null) {
            pointHash = point.hashCode();
        } else {
            pointHash = 0;
        }

        Resolution resolution = this.previewResolution;
        if (resolution != null) {
            resolutionHash = resolution.hashCode();
        }

        // Combines both fields so equal requests hash equally; for example, point hash 2 and
        // resolution hash 5 give 2 * 31 + 5 = 67.
        return pointHash * 31 + resolutionHash;
    }

    @Override
    public String toString() {
        // Produces text such as FocalRequest(point=..., previewResolution=...) using each field's
        // own toString.
        StringBuilder builder = StringBuilders.of("FocalRequest(point=");
        builder.append(this.point);
        builder.append(", previewResolution=");
        builder.append(this.previewResolution);
        builder.append(")");
        return builder.toString();
    }
}
