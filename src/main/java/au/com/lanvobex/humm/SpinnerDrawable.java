/*
 * Draws and animates a circular indicator in one of two modes. Mode 0 draws a full ring split into
 * a progress arc and a background arc. Mode 1 draws a spinning arc whose sweep grows and shrinks
 * in a four-phase cycle and steps through colors, opening with concentric colored rings. The
 * animationTask runnable advances rotation, phase and state each frame, reposts itself 16 ms ahead
 * while isRunning, and invalidates so draw() renders from those shared fields. start() and the
 * progress setters begin animating, and stop() either ends at once or first thins the stroke over
 * exitDuration. SpinnerStyle reads similar settings from a style.
 */
package au.com.lanvobex.humm;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;

public class SpinnerDrawable extends Drawable implements Animatable {
    /**
     * Delay between frames in milliseconds, about 62 frames per second.
     */
    private static final int ANIM_DELAY = 16;
    private static final int DRAW_MODE_COMPOUND = 0;
    private static final int DRAW_MODE_DOT_SPINNER = 1;
    /**
     * PHASE_NORMAL_LOOP (3) is the hold-at-minimum phase, during which getCurrentColor blends
     * between colors.
     */
    private static final int PHASE_ENTER_ANIMATION = 2;
    private static final int PHASE_NORMAL_LOOP = 3;
    /**
     * States: 0 stopped, 1 entering (stroke grows over fadeDuration), 3 running, 4 exiting (stroke
     * shrinks over exitDuration). isRunning is true for every state except 0.
     */
    private static final int STATE_ENTER_ANIMATION = 1;
    private static final int STATE_EXIT_ANIMATION = 4;
    private static final int STATE_NORMAL = 0;
    private static final int STATE_RUNNING = 3;
    /**
     * Frame callback shared by both modes. Each run measures the time since lastFrameTime, updates
     * the animation fields, reposts itself while running and invalidates.
     */
    public final Runnable animationTask = new Runnable() {
        @Override
        public void run() {
            SpinnerDrawable spinnerDrawable = SpinnerDrawable.this;
            int mode = spinnerDrawable.drawMode;
            if (mode == DRAW_MODE_COMPOUND) {
                long uptimeMillis = SystemClock.uptimeMillis();
                // Rotation advances 360 degrees per rotationPeriod of elapsed uptime, and the sign
                // flips when reverse is set. For example, 16 ms at a 1600 ms period gives 3.6
                // degrees.
                float delta = ((((float) (uptimeMillis - spinnerDrawable.lastFrameTime)) * 360.0f) / ((float) spinnerDrawable.rotationPeriod)) * (spinnerDrawable.reverse ? -1.0f : 1.0f);
                spinnerDrawable.lastFrameTime = uptimeMillis;
                spinnerDrawable.rotation += delta;
                int currentState = spinnerDrawable.state;
                if (currentState == STATE_ENTER_ANIMATION) {
                    // The enter animation ends fadeDuration ms after startTime, which start()
                    // sets.
                    if (uptimeMillis - spinnerDrawable.startTime > spinnerDrawable.fadeDuration) {
                        spinnerDrawable.state = STATE_RUNNING;
                    }
                } else if (currentState == STATE_EXIT_ANIMATION && uptimeMillis - spinnerDrawable.startTime > spinnerDrawable.exitDuration) {
                    spinnerDrawable.stopAnimation(false);
                    return;
                }
                // Checked after the state changes above, so a stopped drawable posts no further
                // frame.
                if (spinnerDrawable.isRunning()) {
                    spinnerDrawable.scheduleSelf(spinnerDrawable.animationTask, SystemClock.uptimeMillis() + ANIM_DELAY);
                }
                spinnerDrawable.invalidateSelf();
            } else if (mode == DRAW_MODE_DOT_SPINNER) {
                long uptimeMillis = SystemClock.uptimeMillis();
                float delta = ((((float) (uptimeMillis - spinnerDrawable.lastFrameTime)) * 360.0f) / ((float) spinnerDrawable.rotationPeriod)) * (spinnerDrawable.reverse ? -1.0f : 1.0f);
                spinnerDrawable.lastFrameTime = uptimeMillis;
                // Phase cycle. Phase 0 interpolates the sweep over sweepDuration and ends at max.
                // Phase 1 holds at max for phaseDuration. Phase 2 shrinks the sweep back and ends
                // at min, advancing the color. Phase 3 holds at min for phaseDuration, then the
                // cycle returns to 0. Phase -1, which start() sets when there is a fade, matches
                // no branch, so rotation and sweep stay put until it is replaced by 0.
                int currentPhase = spinnerDrawable.phase;
                if (currentPhase != 0) {
                    if (currentPhase != 1) {
                        if (currentPhase != 2) {
                            if (currentPhase == 3) {
                                spinnerDrawable.rotation += delta;
                                // The hold at minimum lasts phaseDuration, after which a new grow
                                // phase starts with a fresh phaseStartTime.
                                if (uptimeMillis - spinnerDrawable.phaseStartTime > spinnerDrawable.phaseDuration) {
                                    spinnerDrawable.phase = 0;
                                    spinnerDrawable.phaseStartTime = uptimeMillis;
                                }
                            }
                        } else if (spinnerDrawable.sweepDuration > 0) {
                            // fraction passes 1 once sweepDuration has elapsed. One minus the
                            // interpolated value is passed, the reverse of the grow phase.
                            float fraction = ((float) (uptimeMillis - spinnerDrawable.phaseStartTime)) / ((float) spinnerDrawable.sweepDuration);
                            float maxAngle = spinnerDrawable.maxSweep * (spinnerDrawable.reverse ? -1.0f : 1.0f);
                            float minAngle = spinnerDrawable.minSweep * (spinnerDrawable.reverse ? -1.0f : 1.0f);
                            float sweep = StringBuilders.interpolate(maxAngle, minAngle, 1.0f - spinnerDrawable.interpolator.getInterpolation(fraction), minAngle);
                            // The start angle moves forward by as much as the sweep shrinks, so
                            // the far end (rotation plus sweep) moves only by delta. For example,
                            // rotation 10 with sweep 270 shrinking to 250 and delta 3.6 gives
                            // rotation 33.6, and the end moves from 280 to 283.6.
                            spinnerDrawable.rotation = delta + spinnerDrawable.sweepAngle - sweep + spinnerDrawable.rotation;
                            spinnerDrawable.sweepAngle = sweep;
                            // Past the end of the shrink, the sweep snaps to exactly minAngle, the
                            // hold phase starts and the color index steps on with wraparound; for
                            // example, index 2 of 3 colors goes to 0.
                            if (fraction > 1.0f) {
                                spinnerDrawable.sweepAngle = minAngle;
                                spinnerDrawable.phase = 3;
                                spinnerDrawable.phaseStartTime = uptimeMillis;
                                spinnerDrawable.colorIndex = (spinnerDrawable.colorIndex + 1) % spinnerDrawable.colors.length;
                            }
                        } else {
                            // With no positive sweepDuration, the sweep is set to minSweep at
                            // once and the phase ends within this frame.
                            spinnerDrawable.sweepAngle = spinnerDrawable.reverse ? -spinnerDrawable.minSweep : spinnerDrawable.minSweep;
                            spinnerDrawable.phase = 3;
                            spinnerDrawable.rotation += delta;
                            spinnerDrawable.phaseStartTime = uptimeMillis;
                            spinnerDrawable.colorIndex = (spinnerDrawable.colorIndex + 1) % spinnerDrawable.colors.length;
                        }
                    } else {
                        // Hold at maximum: only rotation advances, for phaseDuration, and then the
                        // shrink phase starts.
                        spinnerDrawable.rotation += delta;
                        if (uptimeMillis - spinnerDrawable.phaseStartTime > spinnerDrawable.phaseDuration) {
                            spinnerDrawable.phase = 2;
                            spinnerDrawable.phaseStartTime = uptimeMillis;
                        }
                    }
                } else if (spinnerDrawable.sweepDuration > 0) {
                    // Grow phase: rotation advances normally while the sweep is interpolated
                    // between the signed minimum and maximum by the interpolated fraction.
                    float fraction = ((float) (uptimeMillis - spinnerDrawable.phaseStartTime)) / ((float) spinnerDrawable.sweepDuration);
                    float maxAngle = spinnerDrawable.maxSweep * (spinnerDrawable.reverse ? -1.0f : 1.0f);
                    float minAngle = spinnerDrawable.minSweep * (spinnerDrawable.reverse ? -1.0f : 1.0f);
                    spinnerDrawable.rotation = delta + spinnerDrawable.rotation;
                    spinnerDrawable.sweepAngle = StringBuilders.interpolate(maxAngle, minAngle, spinnerDrawable.interpolator.getInterpolation(fraction), minAngle);
                    // Overshooting the duration snaps the sweep to maxAngle, so the hold phase
                    // starts from an exact value.
                    if (fraction > 1.0f) {
                        spinnerDrawable.sweepAngle = maxAngle;
                        spinnerDrawable.phase = 1;
                        spinnerDrawable.phaseStartTime = uptimeMillis;
                    }
                } else {
                    // With no positive sweepDuration, the grow phase is skipped: the sweep is set
                    // to the signed minimum and the hold-at-maximum phase starts at once.
                    spinnerDrawable.sweepAngle = spinnerDrawable.reverse ? -spinnerDrawable.minSweep : spinnerDrawable.minSweep;
                    spinnerDrawable.phase = 1;
                    spinnerDrawable.rotation += delta;
                    spinnerDrawable.phaseStartTime = uptimeMillis;
                }
                int currentState = spinnerDrawable.state;
                if (currentState == STATE_ENTER_ANIMATION) {
                    if (uptimeMillis - spinnerDrawable.startTime > spinnerDrawable.fadeDuration) {
                        spinnerDrawable.state = STATE_RUNNING;
                        // If draw() has not already replaced the pending phase -1 by the time the
                        // fade ends, the cycle is started here from a fresh reset.
                        int pendingPhase = spinnerDrawable.phase;
                        if (pendingPhase == -1) {
                            spinnerDrawable.resetAnimation();
                            spinnerDrawable.phase = 0;
                        }
                    }
                } else if (currentState == STATE_EXIT_ANIMATION && uptimeMillis - spinnerDrawable.startTime > spinnerDrawable.exitDuration) {
                    spinnerDrawable.stopAnimation(false);
                    return;
                }
                if (spinnerDrawable.isRunning()) {
                    spinnerDrawable.scheduleSelf(spinnerDrawable.animationTask, SystemClock.uptimeMillis() + ANIM_DELAY);
                }
                spinnerDrawable.invalidateSelf();
            }
        }
    };
    /**
     * One Paint is shared by every draw call, and each draw path sets its own stroke width, style
     * and color before use.
     */
    public Paint paint;
    public int padding;
    /**
     * progress is clamped to 0..1 by setProgress and gives the share of the ring drawn in
     * colors[0] in compound mode.
     */
    public float progress, endProgress;
    /**
     * Angles are in degrees. maxSweep and minSweep are stored unsigned and negated at use when
     * reverse is set. rotation is the arc's start angle and is reset to initialRotation.
     */
    public float maxSweep, minSweep, initialRotation, rotation;
    public float sweepAngle;
    public RectF arcBounds;
    public int strokeWidth;
    /**
     * colors must not be empty: colorIndex indexes it directly and advances modulo its length.
     */
    public int[] colors;
    /**
     * Returns to 0 on reset, and advances only when a shrink phase completes.
     */
    public int colorIndex;
    public boolean reverse;
    public int backgroundColor;
    public int rotationPeriod;
    public int sweepDuration;
    public int state = 0;
    /**
     * phase is -1 while the dot-spinner entry rings are pending and 0 to 3 afterwards;
     * phaseDuration is how long phases 1 and 3 hold.
     */
    public int phase, phaseDuration;
    public int fadeDuration, exitDuration;
    /**
     * startTime times the enter and exit animations, lastFrameTime gives each frame's delta, and
     * phaseStartTime times the current phase.
     */
    public long startTime, lastFrameTime, phaseStartTime;
    public Interpolator interpolator;
    public int drawMode;
    /**
     * dotSpacing sets how fast each entry ring grows, since a ring reaches full radius
     * 1/dotSpacing ring steps after it starts; dotColors gives one color per ring.
     */
    public float dotSpacing;
    public int[] dotColors;

    /**
     * In the hold-at-minimum phase with more than one color, the color blends from the previous
     * color to the current one as phase time passes, with the fraction clamped to 0..1. For
     * example, with 3 colors and colorIndex 0 it goes from colors[2] to colors[0]. The shrink
     * phase advances colorIndex just before this phase, so the arc fades from its old color into
     * the new one.
     */
    public final int getCurrentColor() {
        if (phase == PHASE_NORMAL_LOOP && colors.length != 1) {
            float currentTime = Math.max(0f, Math.min(1f, ((float) (SystemClock.uptimeMillis() - phaseStartTime)) / phaseDuration));
            int startColorIndex = (colorIndex == 0 ? colors.length - 1 : colorIndex - 1);
            return HummExtensionsKt.blendColors(
                    colors[startColorIndex],
                    colors[colorIndex],
                    currentTime
            );
        } else {
            return colors[colorIndex];
        }
    }

    /**
     * Restarts the cycle timing from now and returns rotation, color index and sweep to their
     * starting values, with the sweep at the signed minimum.
     */
    public final void resetAnimation() {
        phaseStartTime = lastFrameTime = SystemClock.uptimeMillis();
        rotation = initialRotation;
        colorIndex = 0;
        sweepAngle = minSweep * (reverse ? -1 : 1);
    }

    /**
     * Clamps to 0..1 (so 1.4 becomes 1) and acts only on a change. A running drawable just
     * redraws, and a stopped one starts if the new value is not 0.
     */
    public void setProgress(float progress) {
        progress = Math.min(1f, Math.max(0f, progress));
        if (this.progress != progress) {
            this.progress = progress;
            if (isRunning()) {
                invalidateSelf();
            } else if (this.progress != 0f) {
                start();
            }
        }
    }

    /**
     * Same clamping and start rule as setProgress, applied to endProgress.
     */
    public void setEndProgress(float endProgress) {
        endProgress = Math.min(1f, Math.max(0f, endProgress));
        if (this.endProgress != endProgress) {
            this.endProgress = endProgress;
            if (isRunning()) {
                invalidateSelf();
            } else if (this.endProgress != 0f) {
                start();
            }
        }
    }

    @Override
    public void draw(Canvas canvas) {
        if (drawMode == DRAW_MODE_COMPOUND) {
            Rect bounds = getBounds();
            int progressSize = padding * 2;
            float arcStroke, radius;

            // While exiting, the stroke thins from strokeWidth to 0 as exitDuration runs out, and
            // the radius moves so the ring's inner edge stays put. With bounds 100, padding 4 and
            // strokeWidth 8, halfway out gives stroke 4 and radius 40 (inner edge 38), matching
            // the running ring of radius 42 and stroke 8.
            if (state == STATE_EXIT_ANIMATION) {
                arcStroke = (float) strokeWidth * Math.max(0L, exitDuration - SystemClock.uptimeMillis() + startTime) / exitDuration;
                if (!(arcStroke > 0f)) {
                    radius = 0f;
                } else {
                    radius = (Math.min(bounds.width(), bounds.height()) - progressSize - strokeWidth * 2 + arcStroke) / 2f;
                }
            } else if (state == STATE_ENTER_ANIMATION) {
                // Entering mirrors this: the stroke grows to strokeWidth over fadeDuration and is
                // capped there.
                arcStroke = (float) strokeWidth * Math.min(fadeDuration, SystemClock.uptimeMillis() - startTime) / fadeDuration;
                if (!(arcStroke > 0f)) {
                    radius = 0f;
                } else {
                    radius = (Math.min(bounds.width(), bounds.height()) - progressSize - strokeWidth * 2 + arcStroke) / 2f;
                }
            } else if (state != STATE_NORMAL) {
                // Running: full stroke, with the ring's outer edge inset by padding from the
                // smaller side of the bounds.
                arcStroke = strokeWidth;
                radius = (Math.min(bounds.width(), bounds.height()) - progressSize - strokeWidth) / 2f;
            } else {
                // Stopped: radius 0, so nothing is drawn.
                arcStroke = 0f;
                radius = 0f;
            }

            if (radius > 0f) {
                float cx = (bounds.left + bounds.right) / 2f;
                float cy = (bounds.top + bounds.bottom) / 2f;
                paint.setStrokeWidth(arcStroke);
                paint.setStyle(Paint.Style.STROKE);
                // A progress of exactly 1 or 0 draws a single full circle in colors[0] or
                // backgroundColor; values between them split the ring into two arcs.
                if (progress == 1f) {
                    paint.setColor(colors[0]);
                    canvas.drawCircle(cx, cy, radius, paint);
                } else if (progress == 0f) {
                    paint.setColor(backgroundColor);
                    canvas.drawCircle(cx, cy, radius, paint);
                } else {
                    // For example, progress 0.25 without reverse gives 90 degrees: the background
                    // arc starts 90 degrees past rotation and sweeps 270, and the colored arc
                    // starts at rotation and sweeps 90. Reverse negates both sweeps.
                    float progressAngle = (reverse ? -360 : 360) * progress;
                    arcBounds.set(cx - radius, cy - radius, cx + radius, cy + radius);
                    paint.setColor(backgroundColor);
                    canvas.drawArc(arcBounds, rotation + progressAngle, (reverse ? -360 : 360) - progressAngle, false, paint);
                    paint.setColor(colors[0]);
                    canvas.drawArc(arcBounds, rotation, progressAngle, false, paint);
                }
            }
        } else if (drawMode == DRAW_MODE_DOT_SPINNER) {
            // Entry: concentric colored rings spread from the centre, then the arc appears at the
            // outer edge.
            if (state == STATE_ENTER_ANIMATION) {
                Rect bounds = getBounds();
                float cx = (bounds.left + bounds.right) / 2f;
                float cy = (bounds.top + bounds.bottom) / 2f;
                float maxRadius = (Math.min(bounds.width(), bounds.height()) - padding * 2) / 2f;
                // ringFraction is the share of the fade taken by one ring step, so ringProgress
                // counts steps since the start. For example, dotSpacing 2 with 2 colors gives 1/9,
                // and half the fade is 4.5 steps.
                float ringFraction = 1f / (dotSpacing * (dotColors.length + 2) + 1f);
                float elapsed = (float) (SystemClock.uptimeMillis() - startTime) / fadeDuration;
                float ringProgress = elapsed / ringFraction;
                int index = (int) Math.floor(ringProgress);
                float innerRadius = 0f;
                // Rings grow outward one after another, newest ring drawn first
                while (index >= 0) {
                    // Ring i starts growing at step i and reaches maxRadius 1/dotSpacing steps
                    // later. With dotSpacing 2 at 1.25 steps, ring 1 is a filled disc of half
                    // maxRadius and ring 0 is a band from half to full radius. Indices past
                    // dotColors still take up space but draw nothing.
                    float outerRadius = Math.min(1f, (ringProgress - index) * dotSpacing) * maxRadius;
                    if (index < dotColors.length) {
                        if (innerRadius == 0f) {
                            paint.setColor(dotColors[index]);
                            paint.setStyle(Paint.Style.FILL);
                            canvas.drawCircle(cx, cy, outerRadius, paint);
                        } else {
                            // Older rings are never smaller, so once one is no larger than the
                            // ring inside it, all remaining rings are covered and the loop stops.
                            if (!(outerRadius > innerRadius)) {
                                break;
                            }
                            float ringRadius = (innerRadius + outerRadius) / 2f;
                            arcBounds.set(cx - ringRadius, cy - ringRadius, cx + ringRadius, cy + ringRadius);
                            paint.setStrokeWidth(outerRadius - innerRadius);
                            paint.setStyle(Paint.Style.STROKE);
                            paint.setColor(dotColors[index]);
                            canvas.drawCircle(cx, cy, ringRadius, paint);
                        }
                    }
                    index--;
                    innerRadius = outerRadius;
                }
                // While the phase is still the pending -1, only the rings are drawn. Once ring 0
                // has reached full radius or the whole fade has passed, the spin cycle is reset
                // and phase 0 begins, with the arc first drawn on the next frame.
                if (phase == -1) {
                    if (!(ringProgress >= 1f / dotSpacing) && !(elapsed >= 1f)) {
                        return;
                    }
                    resetAnimation();
                    phase = 0;
                    return;
                }
                // Half the stroke is taken off the radius so the arc's outer edge sits on the
                // padded boundary.
                float arcRadius = maxRadius - strokeWidth / 2f;
                arcBounds.set(cx - arcRadius, cy - arcRadius, cx + arcRadius, cy + arcRadius);
                paint.setStrokeWidth(strokeWidth);
                paint.setStyle(Paint.Style.STROKE);
                paint.setColor(getCurrentColor());
                canvas.drawArc(arcBounds, rotation, sweepAngle, false, paint);
                return;
            }
            // Exit in dot mode thins the arc the same way compound mode thins its ring, keeping
            // the inner edge in place.
            if (state == STATE_EXIT_ANIMATION) {
                float arcStroke = (float) strokeWidth * Math.max(0L, exitDuration - SystemClock.uptimeMillis() + startTime) / exitDuration;
                if (arcStroke > 0f) {
                    Rect bounds = getBounds();
                    float radius = (Math.min(bounds.width(), bounds.height()) - padding * 2 - strokeWidth * 2 + arcStroke) / 2f;
                    float cx = (bounds.left + bounds.right) / 2f;
                    float cy = (bounds.top + bounds.bottom) / 2f;
                    arcBounds.set(cx - radius, cy - radius, cx + radius, cy + radius);
                    paint.setStrokeWidth(arcStroke);
                    paint.setStyle(Paint.Style.STROKE);
                    paint.setColor(getCurrentColor());
                    canvas.drawArc(arcBounds, rotation, sweepAngle, false, paint);
                }
            } else if (state != STATE_NORMAL) {
                // Running: the arc at full stroke. The stopped state matches no branch and draws
                // nothing.
                Rect bounds = getBounds();
                float radius = (Math.min(bounds.width(), bounds.height()) - padding * 2 - strokeWidth) / 2f;
                float cx = (bounds.left + bounds.right) / 2f;
                float cy = (bounds.top + bounds.bottom) / 2f;
                arcBounds.set(cx - radius, cy - radius, cx + radius, cy + radius);
                paint.setStrokeWidth(strokeWidth);
                paint.setStyle(Paint.Style.STROKE);
                paint.setColor(getCurrentColor());
                canvas.drawArc(arcBounds, rotation, sweepAngle, false, paint);
            }
        }
    }

    @Override
    public void setAlpha(int alpha) {
        // These change the shared Paint, so they apply to everything drawn afterwards.
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public void start() {
        // Does nothing if already running. With fadeDuration above 0 it sets the entering state
        // and phase -1 so the entry rings play. With no fade, state is still 0 here, and the
        // scheduleSelf override below moves it to running.
        boolean autoStart = (fadeDuration > 0);
        if (!isRunning()) {
            resetAnimation();
            if (autoStart) {
                state = STATE_ENTER_ANIMATION;
                startTime = SystemClock.uptimeMillis();
                phase = -1;
            }
            scheduleSelf(animationTask, SystemClock.uptimeMillis() + ANIM_DELAY);
            invalidateSelf();
        }
    }

    /**
     * With an exit animation, the timer restarts for exitDuration and the state becomes exiting;
     * the frame chain keeps running and calls stopAnimation(false) once the time is up. Without
     * one, the drawable stops at once: state 0, pending frames removed, and a redraw that paints
     * nothing.
     */
    public final void stopAnimation(boolean useExitAnimation) {
        if (isRunning()) {
            if (useExitAnimation) {
                startTime = SystemClock.uptimeMillis();
                if (state == PHASE_ENTER_ANIMATION) {
                    scheduleSelf(animationTask, SystemClock.uptimeMillis() + ANIM_DELAY);
                    invalidateSelf();
                }
                state = STATE_EXIT_ANIMATION;
            } else {
                state = STATE_NORMAL;
                unscheduleSelf(animationTask);
                invalidateSelf();
            }
        }
    }

    @Override
    public void stop() {
        // An exit animation runs only when exitDuration is positive.
        boolean exitAnimation = (exitDuration > 0);
        stopAnimation(exitAnimation);
    }

    @Override
    public boolean isRunning() {
        return state != STATE_NORMAL;
    }

    @Override
    public void scheduleSelf(Runnable what, long when) {
        // Scheduling a frame while stopped promotes the state, to entering if a fade is set and to
        // running otherwise. This is how start() becomes isRunning when there is no fade.
        if (state == STATE_NORMAL) {
            boolean doAnimation = fadeDuration > 0;
            state = (doAnimation ? STATE_ENTER_ANIMATION : STATE_RUNNING);
        }
        super.scheduleSelf(what, when);
    }

    public SpinnerDrawable(int padding, float initialRotation, float progress, float endProgress, float maxSweep, float minSweep, int strokeWidth, int[] colors, int backgroundColor, boolean reverse, int rotationPeriod, int sweepDuration, int phaseDuration, Interpolator interpolator, int drawMode, int fadeDuration, float dotSpacing, int[] dotColors, int exitDuration) {
        this.padding = padding;
        this.initialRotation = initialRotation;
        // These run before the remaining fields are assigned, so any start() they trigger sees
        // fadeDuration and minSweep still at 0.
        setProgress(progress);
        setEndProgress(endProgress);
        this.maxSweep = maxSweep;
        this.minSweep = minSweep;
        this.strokeWidth = strokeWidth;
        this.colors = colors;
        this.backgroundColor = backgroundColor;
        this.reverse = reverse;
        this.rotationPeriod = rotationPeriod;
        this.sweepDuration = sweepDuration;
        this.phaseDuration = phaseDuration;
        this.interpolator = interpolator;
        this.drawMode = drawMode;
        this.fadeDuration = fadeDuration;
        this.dotSpacing = dotSpacing;
        this.dotColors = dotColors;
        this.exitDuration = exitDuration;
        this.paint = new Paint();

        // Round caps and joins give the arcs rounded ends.
        paint.setAntiAlias(true);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.ROUND);
        arcBounds = new RectF();
    }

    /**
     * Spinner settings read from a style. Each value comes from the TypedArray at a fixed index,
     * with a default used when the style lacks it.
     */
    public static class SpinnerStyle {
        public int strokeWidth;
        public float startDelay;
        public float startTrim;
        public float endTrim;
        public float rotationAngle;
        public float rotationSpeed;
        public int diameter;
        public int[] colors;
        public int backgroundColor;
        public boolean reverse;
        public int rotationDuration;
        public int sweepDuration;
        public int fadeDuration;
        public Interpolator interpolator;
        public int repeatCount;
        public int trimDuration;
        public int[] secondaryColors;
        public float progressFraction;
        public int finishDuration;

        public SpinnerStyle(Context context, int defStyle){
            // No attribute set is passed, so values come from the defStyle resource and the theme,
            // or else from the defaults given below.
            TypedArray a = context.obtainStyledAttributes(
                    null, StyleAttrs.spinnerStyle, 0, defStyle);

            strokeWidth = a.getDimensionPixelSize(8, 0);

            startDelay = a.getInteger(3, 0);
            startTrim = a.getFloat(17, 0f);
            endTrim = a.getFloat(19, 0f);
            rotationAngle = a.getInteger(5, 270);
            rotationSpeed = a.getInteger(6, 1);

            diameter = a.getDimensionPixelSize(14,
                    HummExtensionsKt.dpToPx(context, 4));

            // colors starts as a single color (the style's, or the theme's colorPrimary, or black)
            // and is replaced by the whole array when a color array resource is given.
            colors = new int[] {
                    a.getColor(
                            11,
                            HummExtensionsKt.resolveThemeColor(context,
                                    android.R.attr.colorPrimary,
                                    Color.BLACK)
                    ),
            };
            int colorsId = a.getResourceId(12, 0);
            if (colorsId != 0) {
                TypedArray colorRes = context.getResources().obtainTypedArray(colorsId);
                colors = new int[colorRes.length()];
                for (int i = 0; i < colorRes.length(); i++) {
                    colors[i] = colorRes.getColor(i, 0);
                }
                colorRes.recycle();
            }

            backgroundColor = a.getColor(13, 0);

            reverse = a.getBoolean(9, false);

            rotationDuration = StringBuilders.readIntAttr(context, android.R.integer.config_longAnimTime, a, 10);
            sweepDuration = StringBuilders.readIntAttr(context, android.R.integer.config_mediumAnimTime, a, 15);
            fadeDuration = StringBuilders.readIntAttr(context, android.R.integer.config_shortAnimTime, a, 4);

            // interpolator, like secondaryColors below, stays null unless the style names a
            // resource.
            int interpolatorId = a.getResourceId(16, 0);
            if (interpolatorId != 0) {
                interpolator = AnimationUtils.loadInterpolator(context, interpolatorId);
            }

            repeatCount = a.getInteger(18, 1);
            trimDuration = StringBuilders.readIntAttr(context, android.R.integer.config_mediumAnimTime, a, 0);

            int sColorsId = a.getResourceId(1, 0);
            if (sColorsId != 0) {
                TypedArray colorRes = context.getResources().obtainTypedArray(sColorsId);
                secondaryColors = new int[colorRes.length()];
                for (int i = 0; i < colorRes.length(); i++) {
                    secondaryColors[i] = colorRes.getColor(i, 0);
                }
                colorRes.recycle();
            }

            progressFraction = a.getFloat(2, 0.5f);
            finishDuration = StringBuilders.readIntAttr(context, android.R.integer.config_mediumAnimTime, a, 7);

            // Recycled only after the last read; the TypedArray must not be used after this.
            a.recycle();
        }

    }
}
