/*
 * Makes a greyscale copy of an RGBA allocation with RenderScript's colour-matrix intrinsic and
 * leaves the input allocation as it was.
 */
package au.com.lanvobex.humm;

import android.renderscript.Allocation;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicColorMatrix;

/**
 * Turns an RGBA allocation to greyscale (same size).
 */
public final class RenderScriptGreyscale extends RenderScriptConverter {

    public RenderScriptGreyscale(RenderScript renderScript) {
        super(renderScript);
    }

    @Override
    public Allocation process(Allocation allocation, int width, int height) {
        // The output takes the input's type, so the pipeline reads the same width and height back
        // from it.
        Allocation out = Allocation.createTyped(rs, allocation.getType());
        ScriptIntrinsicColorMatrix script = ScriptIntrinsicColorMatrix.create(rs);
        script.setGreyscale();
        script.forEach(allocation, out);
        // The script is made for each call and destroyed once forEach has filled the output.
        script.destroy();
        return out;
    }
}
