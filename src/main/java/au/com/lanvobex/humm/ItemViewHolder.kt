/*
 * Keeps each child view it looks up in a SparseArray keyed by id, so later binds of a reused row
 * skip findViewById.
 */
package au.com.lanvobex.humm

import android.util.SparseArray
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView

/**
 * A ListAdapter row: its views are looked up once by id and kept.
 */
class ItemViewHolder(view: View) : RecyclerView.ViewHolder(view), ViewFinder {
    private val views = SparseArray<View>()

    override fun findView(id: Int): View {
        // On a miss, the view is looked up in itemView and stored before it is returned.
        return views.get(id) ?: itemView.findViewById<View>(id).also { views.put(id, it) }
    }

    /**
     * Throws ClassCastException if the view with this id is not a TextView.
     */
    override fun setText(id: Int, text: CharSequence?) {
        (findView(id) as TextView).text = text
    }

    override fun setClickListener(id: Int, listener: View.OnClickListener?) {
        findView(id).setOnClickListener(listener)
    }
}
