// Replacement for the discontinued Kotlin Android Extensions plugin: the view properties it generated for landing_tour_page_view (View receivers).
package kotlinx.android.synthetic.main.landing_tour_page_view.view

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.shophumm.R

val View.image: ImageView get() = findViewById(R.id.image)
val View.title: TextView get() = findViewById(R.id.title)
val View.subtitle: TextView get() = findViewById(R.id.subtitle)
