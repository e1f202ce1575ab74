/*
 * Resizes a RenderScript image allocation to the width and height fixed at construction, using the
 * bicubic resize intrinsic.
 */
package au.com.lanvobex.humm;

import android.renderscript.Allocation;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicResize;
import android.renderscript.Type;

public final class BicubicResizeScript extends RenderScriptConverter {
    public final int width;
    public final int height;

    public BicubicResizeScript(RenderScript rs, int width, int height) {
        super(rs);
        this.width = width;
        this.height = height;
    }

    @Override
    public Allocation process(Allocation inAllocation, int mA, int mB) {
        if (inAllocation != null) {
            // The output type takes the input's element but the configured size, so only the
            // dimensions change.
            Type type = Type.createXY(rs, inAllocation.getElement(), width, height);
            Allocation outAllocation = Allocation.createTyped(rs, type);
            // A new intrinsic is created on each call and destroyed right after the pass, so
            // nothing is held between calls. The returned allocation belongs to the caller.
            ScriptIntrinsicResize sr = ScriptIntrinsicResize.create(rs);
            sr.setInput(inAllocation);
            sr.forEach_bicubic(outAllocation);
            sr.destroy();
            Intrinsics.checkExpressionValueIsNotNull(outAllocation, "outAllocation");
            return outAllocation;
        } else {
            // A null input throws instead of producing an allocation.
            Intrinsics.throwParameterIsNullException("inAllocation");
            throw null;
        }
    }
}
