/*
 * Immutable pair of device and screen orientations with hand-written value equality, hashing and
 * toString, so two instances holding equal orientations compare equal and hash alike.
 */
package au.com.lanvobex.humm;

public final class OrientationState {
    public final Orientation deviceOrientation;
    public final Orientation screenOrientation;

    public OrientationState(Orientation deviceOrientation, Orientation screenOrientation) {
        this.deviceOrientation = deviceOrientation;
        this.screenOrientation = screenOrientation;
    }

    /**
     * The same instance is equal without comparing fields. Otherwise both orientations must match
     * by Intrinsics.areEqual.
     */
    @Override
    public boolean equals(Object obj) {
        if (this != obj) {
            if (obj instanceof OrientationState) {
                OrientationState orientationState = (OrientationState) obj;
                if (Intrinsics.areEqual(this.deviceOrientation, orientationState.deviceOrientation) && Intrinsics.areEqual(this.screenOrientation, orientationState.screenOrientation)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        Orientation device = this.deviceOrientation;
        // A null orientation counts as 0. The device hash is multiplied by 31 before the screen
        // hash is added, so order matters: hashes 2 and 5 give 67, and swapped they give 37.
        int hashCode = (device != null ? device.hashCode() : 0) * 31;
        Orientation screen = this.screenOrientation;
        return hashCode + (screen != null ? screen.hashCode() : 0);
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("OrientationState(deviceOrientation=");
        // Null fields print as null, e.g. OrientationState(deviceOrientation=null,
        // screenOrientation=null).
        sb.append(this.deviceOrientation);
        sb.append(", screenOrientation=");
        sb.append(this.screenOrientation);
        sb.append(")");
        return sb.toString();
    }

}
