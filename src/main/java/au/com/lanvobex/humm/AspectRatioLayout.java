/*
 * Lays out a single SurfaceView as the largest rectangle with the ratioWidth:ratioHeight shape
 * that fits inside the layout, centred, leaving bands on two sides. The layout takes whatever size
 * its measure specs allow, and draws an opaque red background behind the child.
 */
package au.com.lanvobex.humm;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.SurfaceView;
import android.view.ViewGroup;

public class AspectRatioLayout extends ViewGroup {
public int ratioWidth;
public int ratioHeight;
public SurfaceView surfaceView;

/**
 * The third argument is the height ratio and the fourth is the width ratio; the attribute set is
 * not passed to the superclass.
 */
public AspectRatioLayout(Context context, AttributeSet attributeSet, int height, int width) {
    super(context, null);
    ratioWidth = width;
    ratioHeight = height;
    surfaceView = new SurfaceView(context);
    addView(this.surfaceView);
}

@Override
public void onDraw(Canvas canvas) {
    super.onDraw(canvas);
    canvas.drawARGB(255, 255, 0, 0);
}

// Centres the surface view at the configured aspect ratio.
@Override
public void onLayout(boolean changed, int l, int t, int r, int b) {
    // The child is repositioned only when the bounds change.
    if (changed) {
        if (getChildCount() > 0) {
            int width = r - l;
            int height = b - t;
            // Both ratio fields must be nonzero because they divide below. Example: bounds
            // 1000x500 with ratio 4:3: 3000 > 2000, so width is 4*500/3 = 666 and the view spans
            // 167 to 833 horizontally at full height.
            if (width * ratioHeight > height * ratioWidth) {
                int adjustedWidth = (ratioWidth * height) / ratioHeight;
                surfaceView.layout((width - adjustedWidth) / 2, 0, (width + adjustedWidth) / 2, height);
            } else {
                int adjustedHeight = (ratioHeight * width) / ratioWidth;
                surfaceView.layout(0, (height - adjustedHeight) / 2, width, (height + adjustedHeight) / 2);
            }
        }
    }
}

@Override
public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    // Size comes from the specs and the suggested minimums only; the child's own size is ignored.
    setMeasuredDimension(resolveSize(getSuggestedMinimumWidth(), widthMeasureSpec), resolveSize(getSuggestedMinimumHeight(), heightMeasureSpec));
}
}
