/*
 * Binds String list items by writing each one into the view with id R.id.content; the holder
 * passed in must be a ViewFinder, or the cast fails.
 */
package au.com.lanvobex.humm;

import com.shophumm.R;

public final class ContentBinder<T> implements ViewBinder {
    public static final ContentBinder instance = new ContentBinder<>();

    @Override
    public void bind(Object item, ViewHolder resolver) {
        String content = (String)item;
        ViewFinder v = (ViewFinder)resolver;
        v.setText(R.id.content, content);
    }

    @Override
    public Class<?> itemType() {
        return String.class;
    }
}
