/*
 * Switches a date field's label styling with focus. Gaining focus shows the floating hint in a
 * medium font with the layout's label text. Losing focus hands back to the layout to refresh its
 * error state and typeface.
 */
package au.com.lanvobex.humm;

import android.content.Context;
import android.view.View;

import androidx.core.content.res.ResourcesCompat;

import au.com.lanvobex.humm.screens.landing.views.DateFormLayout;

import com.shophumm.R;

public final class DateFieldFocusListener implements View.OnFocusChangeListener {
    public final DateFormLayout layout;
    public final Context context;

    /**
     * Show the floating label when there is focus.
     */
    @Override
    public final void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            DateFormLayout layout = this.layout;
            layout.setHintEnabled(true);
            layout.setTypeface(ResourcesCompat.getFont(layout.getContext(), R.font.roboto_medium));
            // getLabel gives a string resource id, resolved through the listener's context rather
            // than the layout's.
            layout.setHint(context.getString(layout.getLabel()));
        } else {
            this.layout.updateErrorState();
            this.layout.updateTypeface();
        }
    }

    public DateFieldFocusListener(DateFormLayout layout, Context context) {
        this.layout = layout;
        this.context = context;
    }
}
