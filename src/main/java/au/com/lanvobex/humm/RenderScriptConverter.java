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
     * Receives an RGBA_8888 allocation with width i and height i2.
     */
    public abstract Allocation process(Allocation allocation, int i, int i2);

    public RenderScriptConverter(RenderScript renderScript) {
        this.rs = renderScript;
    }

    public Allocation yuvToAllocation(byte[] bArr, int i, int i2) {
        ScriptIntrinsicYuvToRGB create = ScriptIntrinsicYuvToRGB.create(this.rs, Element.RGBA_8888(this.rs));
        // Expects an NV21 frame of i by i2 pixels, which is 12 bits per pixel. For example,
        // 640×480 needs 460800 bytes, and copyFrom requires the array to match the allocation's
        // size.
        Type create2 = new Type.Builder(this.rs, Element.U8(this.rs)).setX(i).setY(i2).setYuvFormat(ImageFormat.NV21).create();
        // Usage flag 1 is USAGE_SCRIPT.
        Allocation createTyped = Allocation.createTyped(this.rs, create2, 1);
        createTyped.copyFrom(bArr);
        Allocation createTyped2 = Allocation.createTyped(this.rs, new Type.Builder(this.rs, Element.RGBA_8888(this.rs)).setX(i).setY(i2).create(), 1);
        // The script and both allocations are created anew on every call.
        create.setInput(createTyped);
        create.forEach(createTyped2);
        create.destroy();
        return process(createTyped2, i, i2);
    }

    public Allocation bitmapToAllocation(Bitmap bitmap) {
        // Dimensions come from the bitmap itself, and no mipmaps are built.
        Allocation createFromBitmap = Allocation.createFromBitmap(this.rs, bitmap, Allocation.MipmapControl.MIPMAP_NONE, 1);
        return process(createFromBitmap, bitmap.getWidth(), bitmap.getHeight());
    }
}
