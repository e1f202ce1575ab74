/*
 * Page view factory that returns the given view unchanged and ignores the index.
 */
package au.com.lanvobex.humm.screens.landing

import android.view.View

object PageViewFactory : (View, Int) -> View {
  override fun invoke(view: View, index: Int): View {
    return view
  }
}
