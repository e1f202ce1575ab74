// Replaces the discontinued Kotlin Android Extensions plugin (kotlinx.android.synthetic): the view
// properties the code reads from layout transactions_tab_fragment, looked up by id.
package kotlinx.android.synthetic.main.transactions_tab_fragment

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.shophumm.R

val Fragment.list: RecyclerView
    get() = requireView().findViewById(R.id.list)
