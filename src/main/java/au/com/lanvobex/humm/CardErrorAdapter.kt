/*
 * submitErrors swaps in a new list of ids and redraws every row; each row is a plain TextView
 * whose text onBindViewHolder looks up from the id at its position.
 */
package au.com.lanvobex.humm

import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView

/**
 * The list of a form's failing fields, one line per string resource id.
 */
class CardErrorAdapter : RecyclerView.Adapter<CardErrorAdapter.Holder>() {
    private var errors: List<Int> = emptyList()

    class Holder(val text: TextView) : RecyclerView.ViewHolder(text)

    fun submitErrors(ids: List<Int>) {
        errors = ids
        notifyDataSetChanged()
    }

    override fun getItemCount() = errors.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = Holder(TextView(parent.context))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        // An Int passed to setText is read as a string resource id, not shown as a number.
        holder.text.setText(errors[position])
    }
}
