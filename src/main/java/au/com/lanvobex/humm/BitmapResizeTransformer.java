package au.com.lanvobex.humm;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import kotlin.jvm.functions.Function1;

public final class BitmapResizeTransformer implements Function1<mh2, ih2> {
    public final Function1<wg2, wg2> sizeTransformer;

    public BitmapResizeTransformer(Function1<? super wg2, wg2> sizeTransformer) {
        if (sizeTransformer == null) {
            Intrinsics.g("sizeTransformer");
            throw null;
        }
        this.sizeTransformer = (Function1<wg2, wg2>) sizeTransformer;
    }

    @Override
    public ih2 invoke(mh2 input) {
        if (input == null) {
            Intrinsics.g("input");
            throw null;
        }
        // Read only the dimensions first
        BitmapFactory.Options boundsOptions = new BitmapFactory.Options();
        boundsOptions.inJustDecodeBounds = true;
        byte[] image = input.b;
        BitmapFactory.decodeByteArray(image, 0, image.length, boundsOptions);
        int outWidth = boundsOptions.outWidth;
        int outHeight = boundsOptions.outHeight;
        wg2 originalSize = new wg2(outWidth, outHeight);
        wg2 targetSize = (wg2) sizeTransformer.invoke(originalSize);
        // The smaller ratio is truncated to inSampleSize. For 4000x3000 to 1000x1000 that is
        // min(4, 3) = 3, which the decoder rounds down to a power of two, 2. A ratio below 1
        // truncates to 0, which acts as 1.
        float scale = Math.min((float) originalSize.d / targetSize.d, (float) originalSize.e / targetSize.e);
        BitmapFactory.Options decodeOptions = new BitmapFactory.Options();
        decodeOptions.inSampleSize = (int) scale;
        byte[] data = input.b;
        Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length, decodeOptions);
        // A null bitmap means the bytes could not be decoded, and tf2 is thrown.
        if (bitmap == null) {
            throw new tf2();
        }
        // Sampling only comes near the target, so a filtered rescale sets the exact size.
        if (bitmap.getWidth() != targetSize.d || bitmap.getHeight() != targetSize.e) {
            bitmap = Bitmap.createScaledBitmap(bitmap, targetSize.d, targetSize.e, true);
        }
        Intrinsics.b(bitmap, "bitmap");
        int rotation = input.c;
        return new ih2(bitmap, rotation);
    }
}
