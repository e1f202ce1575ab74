/*
 * Chains converters: each step's output allocation, with its size read from that allocation's
 * type, feeds the next step, and the last output is the result.
 */
package au.com.lanvobex.humm;

import android.renderscript.Allocation;
import android.renderscript.RenderScript;

import java.util.List;

/**
 * Runs an allocation through several converters in order (resize, turn, greyscale), each taking
 * the previous one's output.
 */
public final class RenderScriptPipeline extends RenderScriptConverter {
    public final List<RenderScriptConverter> steps;

    public RenderScriptPipeline(RenderScript renderScript, List<? extends RenderScriptConverter> steps) {
        super(renderScript);
        this.steps = (List<RenderScriptConverter>) steps;
    }

    @Override
    public Allocation process(Allocation allocation, int width, int height) {
        Allocation current = allocation;
        int w = width;
        int h = height;
        // With no steps the input allocation itself is returned. Reading w and h from each output
        // lets a turn swap them, so 640x480 going into the transpose reaches the next step as
        // 480x640.
        for (RenderScriptConverter step : steps) {
            current = step.process(current, w, h);
            w = current.getType().getX();
            h = current.getType().getY();
        }
        return current;
    }
}
