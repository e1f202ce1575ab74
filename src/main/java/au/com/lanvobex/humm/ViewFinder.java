package au.com.lanvobex.humm;

import android.view.View;

/**
 * Reaches the views of a list row by id.
 */
public interface ViewFinder extends ViewHolder {
    View findView(int id);

    void setText(int id, CharSequence text);

    void setClickListener(int id, View.OnClickListener listener);
}
