// Replaces the discontinued Kotlin Android Extensions plugin (kotlinx.android.synthetic): the view
// properties the code reads from layout home_fragment, looked up by id.
package kotlinx.android.synthetic.main.home_fragment

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import au.com.lanvobex.humm.screens.home.views.ThingsTileView
import com.shophumm.R

val Fragment.list: RecyclerView
    get() = requireView().findViewById(R.id.list)

val Fragment.littleThingsPreview: ThingsTileView
    get() = requireView().findViewById(R.id.littleThingsPreview)

val Fragment.bigThingsPreview: ThingsTileView
    get() = requireView().findViewById(R.id.bigThingsPreview)
