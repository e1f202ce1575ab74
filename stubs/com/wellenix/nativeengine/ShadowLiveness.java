// Stand-in for the face-liveness engine's native library "liveness-jni" (a native engine this build can't have), as a
// Robolectric shadow of Liveness's native methods. A test asks its actions in turn (tilt left, right, up, down, smile,
// frown; as many as the configuration's number of actions), telling each with onActionEvent. Each frame it is sent
// counts for the current action when it shows something (its pixels are not all one colour) and against it when it is
// blank: the configuration's pass frames pass the action (onAudit), its number of failures fails it, and the test
// (onResultEvent). When every action passed, the test passed.
package com.wellenix.nativeengine;

import android.graphics.Bitmap;

import com.wellenix.idfb.liveness.Liveness;
import com.wellenix.idfb.liveness.models.Action;
import com.wellenix.idfb.liveness.models.ActionResult;
import com.wellenix.idfb.liveness.models.Result;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(Liveness.class)
public class ShadowLiveness {
    static final Action[] ACTIONS = {Action.TiltLeft, Action.TiltRight, Action.TiltUp, Action.TiltDown, Action.Smile, Action.Frown};

    int numberOfActions = 3;
    int passFrames = 3;
    int maxFailures = 1;
    boolean running;
    int action;
    int passed;
    int failed;
    long actionStarted;

    @Implementation
    protected void nativeInit(String path) {
    }

    @Implementation
    protected void nativeSetActions(int numberOfActions) {
        this.numberOfActions = Math.max(1, Math.min(numberOfActions, ACTIONS.length));
    }

    @Implementation
    protected void nativeSetPassFrames(int passFrames) {
        this.passFrames = Math.max(1, passFrames);
    }

    @Implementation
    protected void nativeSetMaxFail(int numberOfMaxFailures) {
        this.maxFailures = Math.max(1, numberOfMaxFailures);
    }

    @Implementation
    protected void nativeStartTest() {
        running = true;
        action = 0;
        startAction();
    }

    @Implementation
    protected void nativeInterruptTest() {
        running = false;
    }

    @Implementation
    protected void nativeSendImage(Bitmap bitmap, boolean isGreyscaled) {
        if (!running) {
            return;
        }
        if (showsSomething(bitmap)) {
            passed++;
        } else {
            failed++;
        }
        Liveness liveness = Liveness.INSTANCE;
        int spent = (int) (System.currentTimeMillis() - actionStarted);
        if (failed >= maxFailures) {
            running = false;
            liveness.onAudit(ACTIONS[action].code, ActionResult.Failed.code, spent, null);
            liveness.onResultEvent(Result.Failed.code, 0);
        } else if (passed >= passFrames) {
            liveness.onAudit(ACTIONS[action].code, ActionResult.Passed.code, spent, bitmap.copy(Bitmap.Config.ARGB_8888, false));
            if (++action < numberOfActions) {
                startAction();
            } else {
                running = false;
                liveness.onResultEvent(Result.Passed.code, 0);
            }
        }
    }

    @Implementation
    protected void nativeSendImageYuv(byte[] byteArray, int width, int height) {
    }

    void startAction() {
        passed = 0;
        failed = 0;
        actionStarted = System.currentTimeMillis();
        Liveness.INSTANCE.onActionEvent(ACTIONS[action].code);
    }

    static boolean showsSomething(Bitmap bitmap) {
        int first = bitmap.getPixel(0, 0);
        for (int y = 0; y < bitmap.getHeight(); y += 4) {
            for (int x = 0; x < bitmap.getWidth(); x += 4) {
                if (bitmap.getPixel(x, y) != first) {
                    return true;
                }
            }
        }
        return false;
    }
}
