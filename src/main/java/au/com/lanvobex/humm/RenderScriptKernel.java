package au.com.lanvobex.humm;

import android.renderscript.Allocation;
import android.renderscript.RenderScript;

/**
 * The transpose kernel RenderScriptTranspose runs (a compiled RenderScript kernel this build can't
 * have, so it is done on the CPU): slot 0 holds the RGBA input allocation, slots 1 and 2 its width
 * and height; forEach writes the input turned a quarter (x and y swapped) into the output.
 */
public final class RenderScriptKernel {
    public final RenderScript renderScript;
    private Allocation input;
    private int width;
    private int height;

    public RenderScriptKernel(RenderScript renderScript) {
        this.renderScript = renderScript;
    }

    public void setVar(int slot, int value) {
        if (slot == 1) {
            width = value;
        } else if (slot == 2) {
            height = value;
        }
    }

    public void setVar(int slot, Allocation value) {
        if (slot == 0) {
            input = value;
        }
    }

    /** The first allocation names the launch range and is the output, as in the RenderScript call. */
    public void forEach(Allocation range, Allocation output) {
        // RGBA_8888: four bytes a pixel
        byte[] source = new byte[width * height * 4];
        input.copyTo(source);
        byte[] turned = new byte[width * height * 4];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                System.arraycopy(source, (y * width + x) * 4, turned, (x * height + y) * 4, 4);
            }
        }
        output.copyFrom(turned);
    }
}
