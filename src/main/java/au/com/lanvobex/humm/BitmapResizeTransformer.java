/*
 * Turns a Photo's encoded bytes into a BitmapPhoto at a size chosen by sizeTransformer. invoke
 * decodes the bytes twice. The first pass reads only the bounds, which form the original
 * Resolution handed to sizeTransformer. The second pass decodes the full image with a sample size
 * taken from the ratio of original to target. If the subsampled bitmap still differs from the
 * target, it is scaled to exactly that size, and the Photo's rotationDegrees is carried over
 * unchanged.
 */
package au.com.lanvobex.humm;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import kotlin.jvm.functions.Function1;

public final class BitmapResizeTransformer implements Function1<Photo, BitmapPhoto> {
    public final Function1<Resolution, Resolution> sizeTransformer;

    public BitmapResizeTransformer(Function1<? super Resolution, Resolution> sizeTransformer) {
        if (sizeTransformer == null) {
            Intrinsics.throwParameterIsNullException("sizeTransformer");
            throw null;
        }
        this.sizeTransformer = (Function1<Resolution, Resolution>) sizeTransformer;
    }

    @Override
    public BitmapPhoto invoke(Photo input) {
        if (input == null) {
            Intrinsics.throwParameterIsNullException("input");
            throw null;
        }
        // Read only the dimensions first
        BitmapFactory.Options boundsOptions = new BitmapFactory.Options();
        boundsOptions.inJustDecodeBounds = true;
        byte[] image = input.encodedImage;
        BitmapFactory.decodeByteArray(image, 0, image.length, boundsOptions);
        int outWidth = boundsOptions.outWidth;
        int outHeight = boundsOptions.outHeight;
        Resolution originalSize = new Resolution(outWidth, outHeight);
        Resolution targetSize = sizeTransformer.invoke(originalSize);
        // Taking the smaller ratio keeps the subsampled image at least as large as the target on
        // both sides. Example: 4000x3000 to 1000x1000 gives min(4.0, 3.0) = 3.0.
        float scale = Math.min((float) originalSize.getWidth() / targetSize.getWidth(), (float) originalSize.getHeight() / targetSize.getHeight());
        BitmapFactory.Options decodeOptions = new BitmapFactory.Options();
        // The cast truncates, so 3.0 becomes 3 and 0.5 becomes 0. BitmapFactory treats values at
        // or below 1 as 1 and rounds down to a power of two, so 3 decodes at half size, 2000x1500.
        decodeOptions.inSampleSize = (int) scale;
        byte[] data = input.encodedImage;
        Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length, decodeOptions);
        // A null bitmap means the bytes could not be decoded, and UnableToDecodeBitmapException is thrown.
        if (bitmap == null) {
            throw new UnableToDecodeBitmapException();
        }
        // In the example, 2000x1500 is rescaled to 1000x1000 with filtering, so the target's
        // aspect ratio wins over the source's.
        if (bitmap.getWidth() != targetSize.getWidth() || bitmap.getHeight() != targetSize.getHeight()) {
            bitmap = Bitmap.createScaledBitmap(bitmap, targetSize.getWidth(), targetSize.getHeight(), true);
        }
        Intrinsics.checkExpressionValueIsNotNull(bitmap, "bitmap");
        int rotation = input.rotationDegrees;
        return new BitmapPhoto(bitmap, rotation);
    }
}
