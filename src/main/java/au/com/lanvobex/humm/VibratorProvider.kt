/*
 * Looks up the system vibrator through the alert view's context each time it is invoked.
 */
package au.com.lanvobex.humm

import android.content.Context
import android.os.Vibrator
import com.wellenix.mjcs.ui.AlertView

class VibratorProvider(private val view: AlertView) : Function0<Vibrator> {

    override operator fun invoke(): Vibrator {
        return view.context?.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
    }
}
