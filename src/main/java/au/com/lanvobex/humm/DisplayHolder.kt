/*
 * Holds the device's default display, looked up once from the window service when constructed.
 */
package au.com.lanvobex.humm

import android.content.Context
import android.view.Display
import android.view.WindowManager

class DisplayHolder(context: Context) {
    val display: Display = (context.getSystemService(Context.WINDOW_SERVICE) as WindowManager).defaultDisplay
}
