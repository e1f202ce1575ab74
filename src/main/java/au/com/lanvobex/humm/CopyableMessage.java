package au.com.lanvobex.humm;

/**
 * A message type that can be copied.
 */
public interface CopyableMessage extends CaptureSource, Cloneable {
    /**
     * Make a copy of the current object
     * @return a copy of the object
     */
    CopyableMessage copy();
}
