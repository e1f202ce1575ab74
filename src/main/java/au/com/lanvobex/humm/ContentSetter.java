/*
 * Binds a string item into the holder's content text view, and itemType reports String, the type
 * bind casts each item to.
 */
package au.com.lanvobex.humm;

import com.shophumm.R;

public final class ContentSetter<T> implements ViewBinder {
    public static final ContentSetter instance = new ContentSetter();

    /**
     * Both casts are unchecked: a non-String item or a holder that is not a ViewFinder throws
     * ClassCastException.
     */
    public final void bind(Object item, ViewHolder viewHolder) {
        ((ViewFinder) viewHolder).setText(R.id.content, (String) item);
    }

    @Override
    public Class<?> itemType() {
        return String.class;
    }
}
