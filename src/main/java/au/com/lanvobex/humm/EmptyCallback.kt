package au.com.lanvobex.humm

/** A callback that does nothing (the journey's default when a session screen is attached). */
object EmptyCallback : () -> Unit {
    override fun invoke() {
    }
}
