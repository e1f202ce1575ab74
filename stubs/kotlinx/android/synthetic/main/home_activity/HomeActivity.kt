// Replaces the discontinued Kotlin Android Extensions plugin (kotlinx.android.synthetic): the view
// properties the code reads from layout home_activity, looked up by id.
package kotlinx.android.synthetic.main.home_activity

import android.app.Activity
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.shophumm.R

val Activity.navigation: BottomNavigationView
    get() = findViewById(R.id.navigation)
