package au.com.lanvobex.humm;

import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.Type;

public final class RenderScriptTranspose extends RenderScriptConverter
{
    @Override
    public Allocation process(Allocation inAllocation, int width, int height)
    {
        // Null input throws before any allocation is made.
        if (inAllocation == null)
        {
            Intrinsics.throwParameterIsNull("inAllocation");
            throw null;
        }

        // X is height and Y is width, so a 640×480 input yields a 480×640 RGBA_8888 output.
        Allocation outAllocation = Allocation.createTyped(rs, (new Type.Builder(rs, Element.RGBA_8888(rs))).setX(height).setY(width).create(), Allocation.MipmapControl.MIPMAP_NONE, Allocation.USAGE_SCRIPT);
        RenderScriptKernel script = new RenderScriptKernel(rs);
        // Slots 1, 2 and 0 take width, height and the input. All three are set before forEach
        // runs.
        synchronized (script)
        {
            script.setVar(1, width);
        }
        synchronized (script)
        {
            script.setVar(2, height);
        }
        synchronized (script)
        {
            script.setVar(0, inAllocation);
        }
        script.forEach(outAllocation, outAllocation);
        Intrinsics.checkExpressionValueIsNotNull(outAllocation, "outAllocation");

        return outAllocation;
    }

    public RenderScriptTranspose(RenderScript renderScript)
    {
        super(renderScript);
    }
}
