// Replaces the discontinued Kotlin Android Extensions plugin (kotlinx.android.synthetic): the view
// properties the code reads from layout payments_fragment, looked up by id.
package kotlinx.android.synthetic.main.payments_fragment

import android.widget.Button
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.shophumm.R

val Fragment.paymentsProgress: ProgressBar
    get() = requireView().findViewById(R.id.paymentsProgress)

val Fragment.paymentsNone: TextView
    get() = requireView().findViewById(R.id.paymentsNone)

val Fragment.paymentsErrorFrame: LinearLayout
    get() = requireView().findViewById(R.id.paymentsErrorFrame)

val Fragment.paymentsContent: RecyclerView
    get() = requireView().findViewById(R.id.paymentsContent)

val Fragment.paymentsRetry: Button
    get() = requireView().findViewById(R.id.paymentsRetry)
