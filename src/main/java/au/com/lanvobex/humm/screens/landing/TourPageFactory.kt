/*
 * Identity page binder: returns each given view unchanged and ignores the index.
 */
package au.com.lanvobex.humm.screens.landing

import android.view.View

object TourPageFactory : Function2<View, Int, View> {
    override fun invoke(view: View, index: Int) = view
}
