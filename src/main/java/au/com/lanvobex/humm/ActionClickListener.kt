package au.com.lanvobex.humm

import android.view.View

/**
 * Runs an action on click.
 */
class ActionClickListener(private val action: () -> Unit) : View.OnClickListener {
    override fun onClick(view: View?) {
        action()
    }
}
