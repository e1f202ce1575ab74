package au.com.lanvobex.humm;

import android.content.res.Resources;
import android.widget.LinearLayout;

import com.shophumm.R;

public final class LayoutUtils {
    public static Resources resources;
    public static final LayoutUtils INSTANCE = new LayoutUtils();

    public final int resolveDimension(Number number) {
        int intValue = number.intValue();
        // Values below the app's dimen resource ids are plain dp values
        if (intValue < 2131165184) {
            return HummExtensionsKt.scaleToPixels(number);
        }
        // The match_parent and wrap_content ids map to the LayoutParams constants -1 and -2.
        if (intValue == R.dimen.match_parent) {
            return LinearLayout.LayoutParams.MATCH_PARENT;
        }
        if (intValue == R.dimen.wrap_content) {
            return LinearLayout.LayoutParams.WRAP_CONTENT;
        }
        // Any other resource id is resolved through resources. It gives 0 while resources is
        // unset.
        Resources resources2 = resources;
        if (resources2 != null) {
            return resources2.getDimensionPixelSize(intValue);
        }
        return 0;
    }

    public final LinearLayout.LayoutParams createMatchParentParams() {
        return new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
    }

    public final int toPixels(Number number, boolean alwaysResolve) {
        if (number != null) {
            // Positive numbers, or any number when alwaysResolve is true, go through resolveDimension. Zero
            // and negatives come back as plain ints, e.g. toPixels(-2, false) returns -2.
            return (alwaysResolve || ((number.floatValue() > 0.0f ? 1 : (number.floatValue() == 0.0f ? 0 : -1)) > 0)) ? resolveDimension(number) : number.intValue();
        }
        Intrinsics.throwParameterIsNull("dpOrRes");
        throw null;
    }
}
