/*
 * Decodes a resource's bytes into a bitmap once, at construction, then draws that bitmap stretched
 * to the drawable's bounds, with alpha and colour filter applied through one shared Paint.
 */
package au.com.lanvobex.humm;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * A drawable built from the bytes of a raw, drawable or mipmap resource (ImageResourceUtil).
 * The resource is read once; bytes that no image decoder accepts fail with IOException, so the
 * caller leaves the view as it was.
 */
public final class ResourceDrawable extends Drawable {

    private final Bitmap bitmap;

    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);

    public ResourceDrawable(Resources resources, int resourceId) throws IOException {
        byte[] bytes;
        // Try-with-resources closes the stream even when reading fails; the loop copies up to 8192
        // bytes at a time until read returns -1, so the whole resource ends up in bytes.
        try (InputStream input = resources.openRawResource(resourceId)) {
            ByteArrayOutputStream output = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int read;
            while ((read = input.read(buffer)) != -1) {
                output.write(buffer, 0, read);
            }
            bytes = output.toByteArray();
        }
        // decodeByteArray returns null instead of throwing for bytes it cannot decode, which is
        // why the result is checked here.
        Bitmap decoded = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        if (decoded == null) {
            throw new IOException("Resource " + resourceId + " is not an image");
        }
        this.bitmap = decoded;
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        // A null source rectangle takes the whole bitmap and scales it to the bounds; the filter
        // flag on the paint smooths that scaling.
        canvas.drawBitmap(bitmap, null, bounds, paint);
    }

    @Override
    public int getIntrinsicWidth() {
        return bitmap.getWidth();
    }

    @Override
    public int getIntrinsicHeight() {
        return bitmap.getHeight();
    }

    @Override
    public void setAlpha(int alpha) {
        // invalidateSelf asks the host to redraw, so the new paint setting shows on the next draw.
        paint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
