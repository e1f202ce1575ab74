// Stand-in for the face-liveness engine's native library "liveness-jni" (a native engine this build can't have), as a
// Robolectric shadow of Liveness's native methods. A test asks its actions in turn (tilt left, right, up, down, smile,
// frown; as many as the configuration's number of actions), telling each with onActionEvent. Each frame it is sent
// counts for the current action (it reads no face: under Robolectric the RenderScript pipeline before it hands on the
// frame's size, not its pixels): the configuration's pass frames pass the action (onAudit, with the last frame), and
// when every action passed, the test passed (onResultEvent).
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
    boolean running;
    int action;
    int passed;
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
        Liveness liveness = Liveness.INSTANCE;
        int spent = (int) (System.currentTimeMillis() - actionStarted);
        if (++passed >= passFrames) {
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
        actionStarted = System.currentTimeMillis();
        Liveness.INSTANCE.onActionEvent(ACTIONS[action].code);
    }
}
