package au.com.lanvobex.humm

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.recyclerview.widget.RecyclerView

/**
 * A RecyclerView adapter over a list of mixed items. Each item is shown with the first added or
 * registered type that accepts it: that type's layout is inflated and its binder fills the view.
 * With no items, the empty state view (if any) is shown as the only row.
 */
open class ListAdapter : RecyclerView.Adapter<ItemViewHolder>() {
    /**
     * Binds one kind of item, the instances of itemClass, to the view inflated for it.
     */
    abstract class ItemBinder<T>(private val itemClass: Class<T>) {
        open fun accepts(item: Any): Boolean = itemClass.isInstance(item)

        abstract fun bind(item: T, view: View)

        open fun bind(item: T, holder: ItemViewHolder) = bind(item, holder.itemView)
    }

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

    /**
     * Shown instead of the rows while there are no items.
     */
    var emptyStateView: View? = null
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    /**
     * Shows a copy of the given items.
     */
    fun updateData(data: List<*>): ListAdapter {
        items = data.filterNotNull()
        return this
    }

    /**
     * Registers a layout for the items of the binder's item type.
     */
    fun register(@LayoutRes layoutId: Int, binder: ViewBinder): ListAdapter {
        types.add(ItemType(layoutId, object : ItemBinder<Any>(Any::class.java) {
            override fun accepts(item: Any) = binder.itemType().isInstance(item)

            override fun bind(item: Any, view: View) = Unit

            override fun bind(item: Any, holder: ItemViewHolder) = binder.bind(item, holder)
        }))
        return this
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

    private val showsEmptyState get() = items.isEmpty() && emptyStateView != null

    override fun getItemCount() = if (showsEmptyState) 1 else items.size

    override fun getItemViewType(position: Int): Int {
        if (showsEmptyState) return EMPTY_STATE_TYPE
        val item = items[position]
        val index = types.indexOfFirst { it.binder.accepts(item) }
        check(index >= 0) { "No list item type accepts ${item.javaClass.name}" }
        return index
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
        if (viewType == EMPTY_STATE_TYPE) {
            val view = emptyStateView!!
            (view.parent as? ViewGroup)?.removeView(view)
            return ItemViewHolder(view)
        }
        return ItemViewHolder(LayoutInflater.from(parent.context).inflate(types[viewType].layoutId, parent, false))
    }

    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
        if (holder.itemViewType == EMPTY_STATE_TYPE) return
        types[holder.itemViewType].binder.bind(items[position], holder)
    }

    companion object {
        private const val EMPTY_STATE_TYPE = -1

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
