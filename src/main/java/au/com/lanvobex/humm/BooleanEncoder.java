/*
 * ViewBinder for Boolean items, shared through the single INSTANCE; itemType reports Boolean.class
 * so callers can match items to this binder.
 */
package au.com.lanvobex.humm;

public final class BooleanEncoder<T> implements ViewBinder {

    public static final BooleanEncoder INSTANCE = new BooleanEncoder<>();

    @Override
    public void bind(Object item, ViewHolder holder) {
        Boolean state = (Boolean) item;
    }


    @Override
    public Class<?> itemType() {
        return Boolean.class;
    }
}
