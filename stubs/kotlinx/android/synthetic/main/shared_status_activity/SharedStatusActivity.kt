// Replaces the discontinued Kotlin Android Extensions plugin (kotlinx.android.synthetic): the view
// properties the code reads from layout shared_status_activity, looked up by id.
package kotlinx.android.synthetic.main.shared_status_activity

import android.app.Activity
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import com.shophumm.R

val Activity.icon: ImageView
    get() = findViewById(R.id.icon)

val Activity.header: TextView
    get() = findViewById(R.id.header)

val Activity.subtitle: TextView
    get() = findViewById(R.id.subtitle)

val Activity.cta: Button
    get() = findViewById(R.id.cta)

val Activity.nextButton: Button
    get() = findViewById(R.id.nextButton)
