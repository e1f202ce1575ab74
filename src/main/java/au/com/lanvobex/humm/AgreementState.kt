package au.com.lanvobex.humm

/**
 * A dialog asking the user to read or accept something: a web page at [url] when it is not
 * empty, otherwise [message]. [onComplete] runs the action of the button that was pressed.
 */
data class AgreementState(
    val title: String,
    val message: String?,
    val url: String,
    val positiveLabel: String?,
    val negativeLabel: String? = null,
    val positiveAction: (() -> Unit)? = null,
    val negativeAction: (() -> Unit)? = null
) {
    fun onComplete(accepted: Boolean) {
        (if (accepted) positiveAction else negativeAction)?.invoke()
    }
}
