package au.com.lanvobex.humm;

import java.util.List;

/**
 * Liveness result of a journey as HummExtensionsKt.submitLiveness fills it: the final result code,
 * each action with its result code and JPEG image, and the details text.
 */
public final class LivenessRequest {

    public String journeyId;

    public int result;

    public List<Action> actions;

    public String details;

    public static final class Action {

        public int action;

        public int result;

        public byte[] image;
    }
}
