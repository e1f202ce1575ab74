package au.com.lanvobex.humm

/**
 * A dialog button's action: it tells [callback] which button was pressed.
 */
class DialogAction(val id: Int, private val callback: (Int) -> Unit) : () -> Unit {
    override fun invoke() = callback(id)

    companion object {
        const val POSITIVE = 0
        const val NEGATIVE = 1
    }
}
