/*
 * Drawable that paints a rounded rectangle filling its bounds minus padding, with one radius
 * shared by all corners. updatePath rebuilds a cached path when the bounds change or the radius is
 * set, and draw only paints that path, so alpha and color-filter changes take effect through the
 * shared Paint.
 */
package au.com.lanvobex.humm;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.ViewGroup;

import androidx.annotation.ColorInt;

import com.shophumm.R;

public class RoundedRectDrawable extends Drawable {
    public final Path clipPath = new Path();
    public final RectF clipRect = new RectF();
    /**
     * Eight entries hold an x and a y radius for each corner, in the order Path.addRoundRect
     * expects; all start at 0, which gives square corners.
     */
    public final float[] corners = {0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f};
    public final Paint paint;
    public final Rect padding = new Rect();

    /**
     * Insets the bounds by the padding, rebuilds the path from scratch and requests a redraw, so
     * the next draw uses the new shape.
     */
    public final void updatePath() {
        this.clipRect.set(getBounds());
        RectF rectF = this.clipRect;
        rectF.left += (float) this.padding.left + 0.0f;
        rectF.right -= (float) this.padding.right + 0.0f;
        rectF.top += (float) this.padding.top + 0.0f;
        rectF.bottom -= (float) this.padding.bottom + 0.0f;
        this.clipPath.reset();
        this.clipPath.addRoundRect(this.clipRect, this.corners, Path.Direction.CW);
        invalidateSelf();
    }

    public final RoundedRectDrawable setCornerRadius(Number number) {
        if (number != null) {
            int intValue = number.intValue();
            int px;
            // Values below the dimen resource id range are dp amounts.
            if (intValue < 2131165184) {
                px = HummExtensionsKt.scaleToPixels(number);
            } else if (intValue == R.dimen.match_parent) {
                px = ViewGroup.LayoutParams.MATCH_PARENT;
            } else if (intValue == R.dimen.wrap_content) {
                px = ViewGroup.LayoutParams.WRAP_CONTENT;
            } else {
                // Any other id is looked up in LayoutUtils.resources, and if those are not set yet
                // the radius falls back to 0.
                Resources resources = LayoutUtils.resources;
                px = resources != null ? resources.getDimensionPixelSize(intValue) : 0;
            }
            float radius = (float) px;
            // The same radius fills all eight slots, so every corner is circular with equal x and
            // y radii.
            int i = 0;
            while (i < 8) {
                this.corners[i] = radius;
                i++;
            }
            updatePath();
            return this;
        }
        Intrinsics.throwParameterIsNullException("dpOrRes");
        throw null;
    }

    @Override // android.graphics.drawable.Drawable
    public void draw(Canvas canvas) {
        if (canvas != null) {
            canvas.drawPath(this.clipPath, this.paint);
        } else {
            Intrinsics.throwParameterIsNullException("canvas");
            throw null;
        }
    }

    @Override // android.graphics.drawable.Drawable
    public void onBoundsChange(Rect rect) {
        super.onBoundsChange(rect);
        updatePath();
    }

    @Override // android.graphics.drawable.Drawable
    public int getOpacity() {
        return PixelFormat.UNKNOWN;
    }

    @Override // android.graphics.drawable.Drawable
    public void setAlpha(int alpha) {
        this.paint.setAlpha(alpha);
    }

    @Override // android.graphics.drawable.Drawable
    public void setColorFilter(ColorFilter colorFilter) {
        this.paint.setColorFilter(colorFilter);
    }

    /**
     * setupPaint runs with the new Paint's own default color, and the requested color then
     * overwrites it, so the argument wins over any color setupPaint applies.
     */
    public RoundedRectDrawable(@ColorInt int color) {
        Paint newPaint = new Paint();
        HummExtensionsKt.setupPaint(newPaint, newPaint.getColor());
        this.paint = newPaint;
        this.paint.setColor(color);
        invalidateSelf();
    }
}
