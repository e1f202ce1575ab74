package au.com.lanvobex.humm

/**
 * Which way a camera faces; getCharacteristics maps Camera.CameraInfo.facing 0, 1 and 2 to these.
 */
sealed class LensPosition {
    object Back : LensPosition() {
        override fun toString(): String = "LensPosition.Back"
    }

    object Front : LensPosition() {
        override fun toString(): String = "LensPosition.Front"
    }

    object External : LensPosition() {
        override fun toString(): String = "LensPosition.External"
    }
}
