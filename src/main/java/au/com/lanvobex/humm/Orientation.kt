package au.com.lanvobex.humm

/**
 * A screen or sensor orientation as one of the four right angles; toOrientation builds it from
 * degrees.
 */
sealed class Orientation(val degrees: Int) {

    sealed class Horizontal(degrees: Int) : Orientation(degrees) {
        object Landscape : Horizontal(0)
        object ReverseLandscape : Horizontal(180)
    }

    sealed class Vertical(degrees: Int) : Orientation(degrees) {
        object Portrait : Vertical(90)
        object ReversePortrait : Vertical(270)
    }

    override fun toString(): String = "Orientation(degrees=$degrees)"
}
