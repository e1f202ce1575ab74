package au.com.lanvobex.humm;

/**
 * Fills a list row registered with ListAdapter.register from one item. The adapter shows each item
 * with the first registered binder whose item type the item is an instance of.
 */
public interface ViewBinder {
    void bind(Object item, ViewHolder holder);

    Class<?> itemType();
}
