package au.com.lanvobex.humm;

import android.graphics.Bitmap;
import android.graphics.ImageFormat;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicYuvToRGB;
import android.renderscript.Type;

public abstract class RenderScriptConverter {

    public final RenderScript rs;

    /**
     * Receives an RGBA_8888 allocation with the given width and height.
     */
    public abstract Allocation process(Allocation allocation, int width, int height);

    public RenderScriptConverter(RenderScript renderScript) {
        this.rs = renderScript;
    }

    public Allocation yuvToAllocation(byte[] nv21, int width, int height) {
        ScriptIntrinsicYuvToRGB yuvToRgb = ScriptIntrinsicYuvToRGB.create(this.rs, Element.RGBA_8888(this.rs));
        // Expects an NV21 frame of width by height pixels, which is 12 bits per pixel. For example,
        // 640×480 needs 460800 bytes, and copyFrom requires the array to match the allocation's
        // size.
        Type yuvType = new Type.Builder(this.rs, Element.U8(this.rs)).setX(width).setY(height).setYuvFormat(ImageFormat.NV21).create();
        Allocation input = Allocation.createTyped(this.rs, yuvType, Allocation.USAGE_SCRIPT);
        input.copyFrom(nv21);
        Allocation output = Allocation.createTyped(this.rs, new Type.Builder(this.rs, Element.RGBA_8888(this.rs)).setX(width).setY(height).create(), Allocation.USAGE_SCRIPT);
        // The script and both allocations are created anew on every call.
        yuvToRgb.setInput(input);
        yuvToRgb.forEach(output);
        yuvToRgb.destroy();
        return process(output, width, height);
    }

    public Allocation bitmapToAllocation(Bitmap bitmap) {
        // Dimensions come from the bitmap itself, and no mipmaps are built.
        Allocation createFromBitmap = Allocation.createFromBitmap(this.rs, bitmap, Allocation.MipmapControl.MIPMAP_NONE, Allocation.USAGE_SCRIPT);
        return process(createFromBitmap, bitmap.getWidth(), bitmap.getHeight());
    }
}
