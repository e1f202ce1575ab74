/*
 * Builds its content in code as one vertical column: icon, title, message and spinner, then a row
 * with the cancel and retry buttons. The two show methods switch which of these are visible and
 * record the mode they were given. Either button dismisses the dialog and then calls the handler
 * passed to the constructor.
 */
package au.com.lanvobex.humm

import android.app.Dialog
import android.content.Context
import android.view.Gravity
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.annotation.DrawableRes

/**
 * Overlay dialog of the liveness step: either progress (title, message, icon, spinner) or a
 * retry prompt (title, cancel and retry buttons). mode is the state shown ("DEFAULT", "RETRY").
 * Written from the calls of LivenessFragment.
 */
class ProgressOverlayDialog(context: Context, private val onRetry: () -> Unit, private val onCancel: () -> Unit) : Dialog(context) {
    /**
     * Created once with the dialog and reused; each show call only changes their content and
     * visibility.
     */
    private val iconView = ImageView(context)
    private val titleView = TextView(context)
    private val messageView = TextView(context)
    private val progressBar = ProgressBar(context)
    private val cancelButton = Button(context)
    private val retryButton = Button(context)
    /**
     * Only the show methods change this; it starts as "DEFAULT" before either has been called.
     */
    var mode: String = "DEFAULT"
        private set

    init {
        val root = LinearLayout(context)
        root.orientation = LinearLayout.VERTICAL
        root.gravity = Gravity.CENTER_HORIZONTAL
        root.addView(iconView)
        root.addView(titleView)
        root.addView(messageView)
        root.addView(progressBar)
        // A horizontal row by default, so cancel sits to the left of retry.
        val buttons = LinearLayout(context)
        buttons.addView(cancelButton)
        buttons.addView(retryButton)
        root.addView(buttons)
        // The dialog is dismissed before the handler runs, so a handler that shows the dialog
        // again is not undone by this dismiss.
        cancelButton.setOnClickListener { dismiss(); onCancel() }
        retryButton.setOnClickListener { dismiss(); onRetry() }
        setContentView(root)
    }

    /**
     * Hides both buttons, so a dialog switched from the retry prompt back to progress loses its
     * buttons; the message is made visible again after showRetry hid it.
     */
    fun showProgress(title: String, message: String, @DrawableRes icon: Int, showSpinner: Boolean, mode: String) {
        this.mode = mode
        iconView.setImageResource(icon)
        titleView.text = title
        messageView.text = message
        messageView.visibility = View.VISIBLE
        progressBar.visibility = if (showSpinner) View.VISIBLE else View.GONE
        cancelButton.visibility = View.GONE
        retryButton.visibility = View.GONE
    }

    /**
     * Leaves the message text as it was but hides it, along with the spinner.
     */
    fun showRetry(title: String, cancelText: String, retryText: String, @DrawableRes icon: Int, mode: String) {
        this.mode = mode
        iconView.setImageResource(icon)
        titleView.text = title
        messageView.visibility = View.GONE
        progressBar.visibility = View.GONE
        cancelButton.text = cancelText
        retryButton.text = retryText
        cancelButton.visibility = View.VISIBLE
        retryButton.visibility = View.VISIBLE
    }
}
