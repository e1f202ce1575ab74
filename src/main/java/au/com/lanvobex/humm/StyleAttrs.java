package au.com.lanvobex.humm;

import com.shophumm.R;

/**
 * Attribute arrays read with obtainStyledAttributes by the project's drawables.
 */
public final class StyleAttrs {

    /**
     * SpinnerDrawable.SpinnerStyle's attributes (res/values/attrs_spinner.xml), in the index
     * order that class reads them.
     */
    public static final int[] spinnerStyle = R.styleable.SpinnerStyle;

    private StyleAttrs() {
    }
}
