/*
 * Sets a view's padding from either a dp value or a dimension resource id. Each side setter
 * converts its number with toPixels, keeps the other three paddings as they are, and returns this
 * so calls can be chained. The constructor can apply one value to all four sides at once.
 */
package au.com.lanvobex.humm;

import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;

import com.shophumm.R;

public final class ViewPaddingSetter {

    /**
     * Uses the same converted value for all four sides.
     */
    public final ViewPaddingSetter setPaddingAll(Number number) {
        if (number == null) {
            Intrinsics.throwParameterIsNullException("dpOrDimenRes");
            throw null;
        }

        int pixels = toPixels(number);
        view.setPadding(pixels, pixels, pixels, pixels);
        return this;
    }

    public final ViewPaddingSetter setPaddingLeft(Number number) {
        if (number == null) {
            Intrinsics.throwParameterIsNullException("dpOrDimenRes");
            throw null;
        }

        int pixels = toPixels(number);
        // Reads the current top, right and bottom paddings so that only the left side changes; the
        // other side setters follow the same pattern.
        view.setPadding(pixels, view.getPaddingTop(), view.getPaddingRight(), view.getPaddingBottom());
        return this;
    }

    public final ViewPaddingSetter setPaddingTop(Number number) {
        if (number == null) {
            Intrinsics.throwParameterIsNullException("dpOrDimenRes");
            throw null;
        }

        int pixels = toPixels(number);
        view.setPadding(view.getPaddingLeft(), pixels, view.getPaddingRight(), view.getPaddingBottom());
        return this;
    }

    public final ViewPaddingSetter setPaddingRight(Number number) {
        if (number == null) {
            Intrinsics.throwParameterIsNullException("dpOrDimenRes");
            throw null;
        }

        int pixels = toPixels(number);
        view.setPadding(view.getPaddingLeft(), view.getPaddingTop(), pixels, view.getPaddingBottom());
        return this;
    }

    public final ViewPaddingSetter setPaddingBottom(Number number) {
        if (number == null) {
            Intrinsics.throwParameterIsNullException("dpOrDimenRes");
            throw null;
        }

        int pixels = toPixels(number);
        view.setPadding(view.getPaddingLeft(), view.getPaddingTop(), view.getPaddingRight(), pixels);
        return this;
    }

    // Values below the first dimen resource id are dp; larger values are dimen resource ids.
    private int toPixels(final Number number) {
        int intValue = number.intValue();
        // The original Number, not its truncated int, is scaled, so 8 becomes scaleToPixels(8) and
        // negative values also count as dp.
        if (intValue < 2131165184) {
            return HummExtensionsKt.scaleToPixels(number);
        } else if (intValue == R.dimen.match_parent) {
            return ViewGroup.LayoutParams.MATCH_PARENT;
        } else if (intValue == R.dimen.wrap_content) {
            return ViewGroup.LayoutParams.WRAP_CONTENT;
        }
        // Any other resource id is resolved in pixels through the shared LayoutUtils.resources; if
        // it is null, the padding becomes 0.
        Resources resources = LayoutUtils.resources;
        return resources != null ? resources.getDimensionPixelSize(intValue) : 0;
    }

    public ViewPaddingSetter(View view, Number number) {
        if (view == null) {
            Intrinsics.throwParameterIsNullException("view");
            throw null;
        }

        this.view = view;
        // A null number leaves the view's padding untouched.
        if (number != null) {
            setPaddingAll(number);
        }
    }

    public final View view;

    public ViewPaddingSetter(View view, Number number, int mask) {
        // When bit 2 of mask is set, number takes its default of null.
        this(view, (mask & 2) != 0 ? null : number);
    }
}
