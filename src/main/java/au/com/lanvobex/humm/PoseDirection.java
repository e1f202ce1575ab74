package au.com.lanvobex.humm;

/** Which way the face must move during calibration (NO_ACTION: centred). */
public enum PoseDirection {
    UP, DOWN, LEFT, RIGHT, NO_ACTION
}
