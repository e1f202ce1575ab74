package au.com.lanvobex.humm

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.recyclerview.widget.RecyclerView

/**
 * A RecyclerView adapter over a list of mixed items. Each item is shown with the first added type
 * that accepts it: that type's layout is inflated and its binder fills the view.
 */
open class ListAdapter : RecyclerView.Adapter<ListAdapter.ItemViewHolder>() {
    /**
     * Binds one kind of item, the instances of itemClass, to the view inflated for it.
     */
    abstract class ItemBinder<T>(private val itemClass: Class<T>) {
        open fun accepts(item: Any): Boolean = itemClass.isInstance(item)

        abstract fun bind(item: T, view: View)
    }

    class ItemViewHolder(view: View) : RecyclerView.ViewHolder(view)

    private class ItemType(@LayoutRes val layoutId: Int, val binder: ItemBinder<Any>)

    private val types = mutableListOf<ItemType>()

    /**
     * The items shown, in order; setting them redraws the whole list.
     */
    var items: List<Any> = emptyList()
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    @Suppress("UNCHECKED_CAST")
    fun <T> addType(@LayoutRes layoutId: Int, binder: ItemBinder<T>): ListAdapter {
        types.add(ItemType(layoutId, binder as ItemBinder<Any>))
        return this
    }

    /**
     * Adds the type that shows Unit items, the spacers closing a list.
     */
    fun addSpacer(@LayoutRes layoutId: Int, binder: (Unit, View) -> Unit): ListAdapter =
        addType(layoutId, object : ItemBinder<Unit>(Unit::class.java) {
            override fun bind(item: Unit, view: View) = binder(item, view)
        })

    fun attachTo(recyclerView: RecyclerView): ListAdapter {
        recyclerView.adapter = this
        return this
    }

    override fun getItemCount() = items.size

    override fun getItemViewType(position: Int): Int {
        val item = items[position]
        val index = types.indexOfFirst { it.binder.accepts(item) }
        check(index >= 0) { "No list item type accepts ${item.javaClass.name}" }
        return index
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        ItemViewHolder(LayoutInflater.from(parent.context).inflate(types[viewType].layoutId, parent, false))

    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
        types[holder.itemViewType].binder.bind(items[position], holder.itemView)
    }

    companion object {
        /**
         * Creates an adapter of the given class when it is a ListAdapter, or a plain one.
         */
        @JvmStatic
        fun create(adapterClass: Class<*>): ListAdapter =
            if (ListAdapter::class.java.isAssignableFrom(adapterClass) && adapterClass != ListAdapter::class.java)
                adapterClass.newInstance() as ListAdapter
            else
                ListAdapter()
    }
}
